/*
 * Shows one guard-privilege item for a live room and drives buying, renewing or joining it.
 * newInstance packs room and host strings plus the item JSON into arguments. onCreateView binds
 * views and feeds the parsed JSON to setData, which stores the item's type, status, is_guard,
 * amount and expiry in fields. setGuardDescView and setSureView read those fields, plus isRenew
 * and days, to choose which panel shows and how the button reads. onClick either posts EventBus
 * events or sends a pay/join request whose reply comes back through a weakly held Handler into
 * handler().
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.AmountView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 守护
 */
public class FragmentGuard extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_exclusive_thum)
    ImageView iv_exclusive_thum;
    @BindView(R.id.tv_exclusive_title)
    TextView tv_exclusive_title;
    @BindView(R.id.iv_guard_thum)
    ImageView iv_guard_thum;
    @BindView(R.id.tv_guard_title)
    TextView tv_guard_title;
    @BindView(R.id.iv_group_thum)
    ImageView iv_group_thum;
    @BindView(R.id.tv_group_title)
    TextView tv_group_title;
    @BindView(R.id.ll_upper_wheat)
    LinearLayout ll_upper_wheat;
    @BindView(R.id.tv_guard_desc)
    TextView tv_guard_desc;
    @BindView(R.id.tv_guard_renew)
    TextView tv_guard_renew;
    @BindView(R.id.ll_guard_buy)
    LinearLayout ll_guard_buy;
    @BindView(R.id.av_guard_buy)
    AmountView av_guard_buy;
    @BindView(R.id.tv_guard_price)
    TextView tv_guard_price;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Root of the inflated layout, returned from onCreateView.
     */
    private View view;
    /**
     * Non-null while a low-balance warning is open; it blocks a second dialog until case 2165 or
     * 2163 resets it.
     */
    private DialogWarning dialog = null;
    /**
     * True after the renew link is tapped; it switches the non-guard layout to the purchase panel
     * and the button to renew, and a successful request resets it.
     */
    private boolean isRenew = false;
    /**
     * Item id from the JSON; it is sent only in the pay request.
     */
    private int id = 0;
    private String room_id = "";
    private String host_id = "";
    private String host_avatar = "";
    private String host_name = "";
    /**
     * Number of days chosen in the AmountView; the price is computed per 7-day unit, and the value
     * is sent as "days" in the pay request.
     */
    private int days = 7;
    /**
     * type, status and is_guard are compared only against the literals "guard", "Y" and "N"; any
     * other value falls into the else branches.
     */
    private String type = "";
    private String status = "";
    private String is_guard = "";
    private String expire = "";
    private String amount = "";
    private String unit = "";

    /**
     * Receives request results and dialog button messages; it holds the fragment only weakly.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guard, container, false);
        ButterKnife.bind(this, view);
        // Reset each time the view is created, so a recreated view starts in non-renew mode at 7
        // days.
        isRenew = false;
        days = 7;
        // These locals shadow the fields of the same names; setData copies them into the fields,
        // so with empty data the fields stay "".
        String room_id = getArguments().getString("room_id");
        String host_id = getArguments().getString("host_id");
        String host_avatar = getArguments().getString("host_avatar");
        String host_name = getArguments().getString("host_name");
        String data = getArguments().getString("data");

        initView();
        // With no item JSON, setData never runs; the views keep their layout defaults and the
        // button acts on empty fields.
        if (StringUtil.isNotNull(data)) {
            JSONObject object = JSON.parseObject(data);
            setData(room_id, host_id, host_avatar, host_name, object);
        }

        return view;
    }

    private void initView() {

    }

    /**
     * All five values travel as String arguments; data is the item JSON text, parsed again in
     * onCreateView.
     */
    public static FragmentGuard newInstance(String room_id, String host_id, String host_avatar, String host_name, String data) {
        FragmentGuard frag = new FragmentGuard();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        bundle.putString("host_id", host_id);
        bundle.putString("host_avatar", host_avatar);
        bundle.putString("host_name", host_name);
        bundle.putString("data", data);
        frag.setArguments(bundle);

        return frag;
    }

    //设置商品详细信息
    public void setData(String room_id, String host_id, String host_avatar, String host_name, JSONObject data) {
        this.room_id = room_id;
        this.host_id = host_id;
        this.host_avatar = host_avatar;
        this.host_name = host_name;
        // The fields set here are read later by onClick and the request methods, so setData must
        // run before any button is usable.
        id = JsonUtils.getJsonInteger(data, "id");
        String title = JsonUtils.getJsonString(data, "title");
        type = JsonUtils.getJsonString(data, "type");
        JSONArray images = JsonUtils.getJsonArray(data, "images");
        is_guard = JsonUtils.getJsonString(data, "is_guard");
        status = JsonUtils.getJsonString(data, "status");
        expire = JsonUtils.getJsonString(data, "expire");
        amount = JsonUtils.getJsonString(data, "amount");
        unit = JsonUtils.getJsonString(data, "unit");

        tv_title.setText(title + "特权");
        // The three thumbnail slots fill in order from images[0..2]; slots with no matching image
        // keep their previous content.
        if (images.size() > 0) {
            JSONObject image = JsonUtils.getJsonObject(images, 0);
            LXUtils.setImage(getContext(), JsonUtils.getJsonString(image, "thumb"), iv_exclusive_thum);
            tv_exclusive_title.setText(JsonUtils.getJsonString(image, "title"));
        }
        if (images.size() > 1) {
            JSONObject image = JsonUtils.getJsonObject(images, 1);
            LXUtils.setImage(getContext(), JsonUtils.getJsonString(image, "thumb"), iv_guard_thum);
            tv_guard_title.setText(JsonUtils.getJsonString(image, "title"));
        }
        if (images.size()>2){
            JSONObject image = JsonUtils.getJsonObject(images, 2);
            LXUtils.setImage(getContext(), JsonUtils.getJsonString(image, "thumb"), iv_group_thum);
            tv_group_title.setText(JsonUtils.getJsonString(image, "title"));
        }
        // Status "N" greys all three thumbnails; otherwise the filter is cleared, which undoes
        // earlier greying if setData is called again.
        if ("N".equals(status)) {
            LXUtils.setGrayScale(iv_exclusive_thum);
            LXUtils.setGrayScale(iv_guard_thum);
            LXUtils.setGrayScale(iv_group_thum);
        } else {
            iv_exclusive_thum.setColorFilter(null);
            iv_guard_thum.setColorFilter(null);
            iv_group_thum.setColorFilter(null);
        }
        setGuardDescView(amount, unit, expire, status);
        setSureView(type, is_guard, status);
    }

    /**
     * Uses the type field, not a parameter. Guard items always show the info panel. Other items
     * show the purchase panel when not yet owned or when renewing. Example: days 14, amount "6" →
     * 14 / 7 = 2 → 2 × 6.0 = 12.0, shown with the unit appended.
     */
    private void setGuardDescView(String amount, String unit, String expire, String status) {
        if (!"guard".equals(type)) {
            if ("N".equals(status) || ("Y".equals(status) && isRenew)) {
                ll_upper_wheat.setVisibility(View.GONE);
                ll_guard_buy.setVisibility(View.VISIBLE);
                tv_guard_price.setText(LXUtils.getTwoDouble(days / 7 * LXUtils.getDouble(amount)) + unit);
                // Replaces the listener on each call; each change updates the days field that
                // sendPayRequest sends and redraws the price.
                av_guard_buy.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int _days) {
                        days = _days;
                        tv_guard_price.setText(LXUtils.getTwoDouble(days / 7 * LXUtils.getDouble(amount)) + unit);
                    }
                });
            } else {
                // Non-guard item with status "Y" and no renew in progress shows the info panel and
                // an underlined renew link.
                ll_upper_wheat.setVisibility(View.VISIBLE);
                ll_guard_buy.setVisibility(View.GONE);
                if ("guard".equals(type) && "N".equals(status) && "N".equals(is_guard)) {
                    tv_guard_desc.setText("打赏任意礼物（含免费即可加入守护团）");
                } else {
                    tv_guard_desc.setText(expire);
                }
                if (!"guard".equals(type)) {
                    tv_guard_renew.setVisibility(View.VISIBLE);
                    tv_guard_renew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_guard_renew.getPaint().setAntiAlias(true);//抗锯齿
                } else {
                    tv_guard_renew.setVisibility(View.GONE);
                }
            }
        } else {
            // Guard items show the expiry text, or the gift prompt when neither the status nor
            // is_guard is "Y"; the renew link is hidden.
            ll_upper_wheat.setVisibility(View.VISIBLE);
            ll_guard_buy.setVisibility(View.GONE);
            if ("guard".equals(type) && "N".equals(status) && "N".equals(is_guard)) {
                tv_guard_desc.setText("打赏任意礼物（含免费即可加入守护团）");
            } else {
                tv_guard_desc.setText(expire);
            }
            if (!"guard".equals(type)) {
                tv_guard_renew.setVisibility(View.VISIBLE);
                tv_guard_renew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tv_guard_renew.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                tv_guard_renew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Labels the button: guard+"Y" → mic; guard otherwise → reward prompt if is_guard is "N", else
     * join. Non-guard: renewing → renew; "Y" → mic; otherwise → open.
     */
    private void setSureView(String type, String is_guard, String status) {
        if ("guard".equals(type)) {
            if ("Y".equals(status)) {
                btn_sure.setText("上麦");
            } else {
                if ("N".equals(is_guard)) {
                    btn_sure.setText("前去打赏");
                } else {
                    btn_sure.setText("立即加入");
                }
            }
        } else {//非守护页面
            if (isRenew) {//点击续费
                btn_sure.setText("立即续费");
            } else {
                if ("Y".equals(status)) {//按钮：上麦
                    btn_sure.setText("上麦");
                } else {//按钮：立即开通
                    btn_sure.setText("立即开通");
                }
            }
        }
    }

    @OnClick({R.id.tv_guard_renew, R.id.btn_sure})
    public void onClick(View view) {
        // The renew link is ignored for guard items; otherwise it flips isRenew and redraws both
        // the panel and the button so they match.
        if (R.id.tv_guard_renew == view.getId()) {//续费
            if ("guard".equals(type)) return;
            isRenew = true;
            setGuardDescView(amount, unit, expire, status);
            setSureView(type, is_guard, status);
        } else if (R.id.btn_sure == view.getId()) {
            // The reward case is checked before the general guard branch, because both start with
            // type "guard".
            if ("guard".equals(type) && "N".equals(status) && "N".equals(is_guard)) {//按钮：去打赏
                JSONObject object = new JSONObject();
                object.put("host_id", host_id);
                object.put("host_avatar", host_avatar);
                object.put("host_name", host_name);
                EventBus.getDefault().post(new IEvent("onRushRanking", object));
            } else if ("guard".equals(type)) {
                if ("Y".equals(status)) {//按钮：上麦
                    EventBus.getDefault().post(new IEvent("guard_upper_wheat", ""));
                } else {//按钮：立即加入
                    sendJoinRequest();
                }
            } else {//非守护页面
                // Renew and first purchase send the same pay request; only the button label
                // differs, and days comes from the AmountView.
                if (isRenew) {//点击续费
                    sendPayRequest();
                } else {
                    if ("Y".equals(status)) {//按钮：上麦
                        EventBus.getDefault().post(new IEvent("guard_upper_wheat", ""));
                    } else {//按钮：立即开通
                        sendPayRequest();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results and dialog messages so none reach the fragment after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //购买、续费
    public void sendPayRequest() {
        // The request body uses org.json, while replies are read as fastjson objects in handler().
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("room_id", room_id);
            jsonObject.put("host_id", host_id);
            jsonObject.put("days", days);
            jsonObject.put("finance_type", "rmb");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handler is passed along; handler() treats message 2114 as the result of both this
        // request and the join request.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GUARD_PAY, jsonObject, handler, 1, false, "");
    }

    //加入
    public void sendJoinRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("host_id", host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GUARD_JOIN, jsonObject, handler, 1, false, "");
    }

    // 消息处理
    private void handler(Message message) {
        // Status 0 leaves renew mode and posts "refresh_guard" so other listeners can reload;
        // 181001 opens the recharge warning; any other status just shows the server message.
        switch (message.what) {
            case 2114://购买、加入的请求结果
                JSONObject object = (JSONObject) message.obj;
                if (object.getInteger("status") == 0) {//成功
                    isRenew = false;
                    EventBus.getDefault().post(new IEvent("refresh_guard", ""));
                    ToastUtils.toastShort(object.getString("message"));
                } else if (object.getInteger("status") == 181001) {//余额不足
                    // Shows at most one warning at a time, and only while the fragment is attached
                    // to a context.
                    if (dialog == null && getContext() != null) {
                        // The dialog is given this handler, and cases 2165 and 2163 below clear
                        // dialog so a later warning can appear.
                        dialog = new DialogWarning(getContext(), "", object.getString("message"), "充值", "取消", handler);
                        dialog.show();
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2165://余额不足-充值
                // Clears the dialog reference before opening the recharge screen, so a later
                // low-balance reply can show a new warning.
                dialog = null;
                Intent intent = new Intent(getContext(), ChargeActivity.class);
                intent.putExtra("type", "charge");
                getContext().startActivity(intent);
                break;
            case 2163://余额不足-取消
                dialog = null;
                break;
        }
    }

    /**
     * Static, holding only a WeakReference, so queued messages don't keep the fragment alive; once
     * it is collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentGuard> guardRef;

        public UIHndler(FragmentGuard guard) {
            guardRef = new WeakReference<>(guard);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FragmentGuard guard = guardRef.get();
            if (guard != null) guard.handler(message);
        }
    }
}
