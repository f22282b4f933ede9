/*
 * Shows an offer with up to three thumbnail slots, a price or info panel and one action button,
 * and lets the user pay for it, renew it or join. newInstance packs the room, host and offer JSON
 * into arguments. onCreateView binds the views and passes that data to setData, which stores the
 * offer fields and redraws through setGuardDescView and setSureView. Taps on btn_sure either post
 * EventBus events or send a pay or join request, whose reply returns through the weakly held
 * UIHndler to handler(Message). isRenew and days are mutable state shared by the click, redraw and
 * request paths.
 */
package net.welvetec.mixin.ui.home.fragment;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.AmountView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FragmentGuard extends BaseFragment {

    @BindView(R.id.iv_exclusive_thum)
    ImageView iv_exclusive_thum;
    @BindView(R.id.iv_guard_thum)
    ImageView iv_guard_thum;
    @BindView(R.id.iv_group_thum)
    ImageView iv_group_thum;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_exclusive_title)
    TextView tv_exclusive_title;
    @BindView(R.id.tv_guard_title)
    TextView tv_guard_title;
    @BindView(R.id.tv_group_title)
    TextView tv_group_title;
    @BindView(R.id.tv_guard_desc)
    TextView tv_guard_desc;
    @BindView(R.id.tv_guard_renew)
    TextView tv_guard_renew;
    @BindView(R.id.tv_guard_price)
    TextView tv_guard_price;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.av_guard_buy)
    AmountView av_guard_buy;
    @BindView(R.id.ll_upper_wheat)
    LinearLayout ll_upper_wheat;
    @BindView(R.id.ll_guard_buy)
    LinearLayout ll_guard_buy;

    private View view;
    /**
     * At most one warning dialog exists at a time. handler creates it only while this is null, and
     * the cancel and confirm messages reset it to null.
     */
    private DialogWarning dialog = null;
    /**
     * Set by tapping tv_guard_renew. It moves a non-guard offer with status Y into the buy panel
     * and the pay path, and is cleared again by a reply with status 0.
     */
    private boolean isRenew = false;

    private int id = 0;
    private String room_id = "";
    private String host_id = "";
    private String host_avatar = "";
    private String host_name = "";
    /**
     * The count chosen in the AmountView. It starts at 7, drives the shown price and is sent as
     * days in the pay request.
     */
    private int days = 7;
    /**
     * These are copied from the offer JSON in setData. They are compared only as the literal's
     * equals argument, so a null or absent value matches no branch.
     */
    private String type = "";
    private String status = "";
    private String is_guard = "";
    private String expire = "";
    private String amount = "";
    private String unit = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guard, container, false);
        ButterKnife.bind(this, view);

        // Reset here so a recreated view starts outside renew mode with 7 selected.
        isRenew = false;
        days = 7;
        // Arguments exist only when the fragment was built by newInstance. Otherwise
        // getArguments() returns null and these calls throw.
        String temp_room_id = getArguments().getString("room_id");
        String temp_host_id = getArguments().getString("host_id");
        String temp_host_avatar = getArguments().getString("host_avatar");
        String temp_host_name = getArguments().getString("host_name");
        String temp_data = getArguments().getString("data");

        initView();

        // Without data, the views keep their layout defaults and the offer fields stay at their
        // initial values.
        if (StringUtil.isNotNull(temp_data)) {
            setData(temp_room_id, temp_host_id, temp_host_avatar, temp_host_name, JsonUtils.parseJsonObject(temp_data));
        }

        return view;
    }

    /**
     * Values go into a Bundle rather than fields so they survive the system recreating the
     * fragment. onCreateView reads them back by the same keys.
     */
    public static FragmentGuard newInstance(String room_id, String host_id, String host_avatar, String host_name, String data) {
        FragmentGuard fragment = new FragmentGuard();

        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        bundle.putString("host_id", host_id);
        bundle.putString("host_avatar", host_avatar);
        bundle.putString("host_name", host_name);
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Public so a holder can push a fresh offer later. It writes to the bound views, so it must
     * run only after onCreateView has bound them.
     */
    public void setData(String temp_room_id, String temp_host_id, String temp_host_avatar, String temp_host_name, JSONObject data) {
        this.room_id = temp_room_id;
        this.host_id = temp_host_id;
        this.host_avatar = temp_host_avatar;
        this.host_name = temp_host_name;

        id = JsonUtils.getJsonInteger(data, "id");
        String title = JsonUtils.getJsonString(data, "title");
        type = JsonUtils.getJsonString(data, "type");
        JSONArray img_array = JsonUtils.getJsonArray(data, "images");
        is_guard = JsonUtils.getJsonString(data, "is_guard");
        status = JsonUtils.getJsonString(data, "status");
        expire = JsonUtils.getJsonString(data, "expire");
        amount = JsonUtils.getJsonString(data, "amount");
        unit = JsonUtils.getJsonString(data, "unit");

        this.tv_title.setText(title + "特权");
        // The images array fills three fixed slots in order. With fewer entries, the remaining
        // slots keep whatever they showed before, and entries past the third are ignored.
        if (img_array.size() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(img_array, 0);
            String img_url = JsonUtils.getJsonString(jsonObject, "thumb");
            String img_title = JsonUtils.getJsonString(jsonObject, "title");
            LXUtils.setImage(this.getContext(), LXUtils.convertUrl(img_url, 71, true), iv_exclusive_thum);
            this.tv_exclusive_title.setText(img_title);
        }
        if (img_array.size() > 1) {
            JSONObject jsonObject = JsonUtils.getJsonObject(img_array, 1);
            String img_url = JsonUtils.getJsonString(jsonObject, "thumb");
            String img_title = JsonUtils.getJsonString(jsonObject, "title");
            LXUtils.setImage(this.getContext(), LXUtils.convertUrl(img_url, 71, true), iv_guard_thum);
            this.tv_guard_title.setText(img_title);
        }
        if (img_array.size() > 2) {
            JSONObject jsonObject = JsonUtils.getJsonObject(img_array, 2);
            String img_url = JsonUtils.getJsonString(jsonObject, "thumb");
            String img_title = JsonUtils.getJsonString(jsonObject, "title");
            LXUtils.setImage(this.getContext(), LXUtils.convertUrl(img_url, 71, true), iv_group_thum);
            this.tv_group_title.setText(img_title);
        }

        // Status N greys out all three thumbnails. Any other value clears the color filter, so a
        // slot greyed by an earlier call is restored.
        if ("N".equals(status)) {
            LXUtils.setGrayScale(iv_exclusive_thum);
            LXUtils.setGrayScale(iv_guard_thum);
            LXUtils.setGrayScale(iv_group_thum);
        } else {
            iv_exclusive_thum.setColorFilter(null);
            iv_guard_thum.setColorFilter(null);
            iv_group_thum.setColorFilter(null);
        }
        // Both redraws read the type, is_guard and status fields, so they run only after those are
        // set above.
        setGuardDescView(amount, unit, expire, status);
        setSureView(type, is_guard, status);
    }

    /**
     * Chooses between the buy panel (ll_guard_buy) and the info panel (ll_upper_wheat). The buy
     * panel appears only for a type other than guard whose status is N, or whose status is Y with
     * isRenew set. So a non-guard offer with status Y shows the info panel until the renew link is
     * tapped.
     */
    private void setGuardDescView(String amount, String unit, String expire, String status) {
        if (!"guard".equals(type) && ("N".equals(status) || ("Y".equals(status) && isRenew))) {
            ll_upper_wheat.setVisibility(View.GONE);
            ll_guard_buy.setVisibility(View.VISIBLE);
            // days / 7 is integer division before the multiply, so the price counts whole weeks.
            // With amount 30, days 7 gives 1 * 30.0, days 10 still gives 1 * 30.0, and days 14
            // gives 2 * 30.0.
            tv_guard_price.setText(LXUtils.getTwoDouble(days / 7 * LXUtils.getDouble(amount)) + unit);
            // The listener captures this call's amount and unit parameters. It is replaced each
            // time the buy panel is drawn, so the price uses the values last passed in.
            av_guard_buy.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int count) {
                    // Storing the count in the field is what makes the pay request send the chosen
                    // number of days.
                    days = count;
                    tv_guard_price.setText(LXUtils.getTwoDouble(days / 7 * LXUtils.getDouble(amount)) + unit);
                }
            });
        } else {
            ll_upper_wheat.setVisibility(View.VISIBLE);
            ll_guard_buy.setVisibility(View.GONE);
            // A guard offer with status N and is_guard N shows a fixed prompt instead of the
            // expiry text. This is the same case in which btn_sure posts onRushRanking.
            if ("guard".equals(type) && "N".equals(status) && "N".equals(is_guard)) {
                tv_guard_desc.setText("打赏任意礼物（含免费即可加入守护团）");
            } else {
                tv_guard_desc.setText(expire);
            }
            // The renew link is shown only for non-guard types, matching onClick, which ignores it
            // for guard.
            if (!"guard".equals(type)) {
                tv_guard_renew.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with the underline flag, which is why
                // anti-aliasing is switched back on in the next line.
                tv_guard_renew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_guard_renew.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                tv_guard_renew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the button label from the same type, status, is_guard and isRenew tests that onClick
     * branches on, in the same order, so the label matches the action a tap will take.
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
        } else {
            if (isRenew) {
                btn_sure.setText("立即续费");
            } else {
                if ("Y".equals(status)) {
                    btn_sure.setText("上麦");
                } else {
                    btn_sure.setText("立即开通");
                }
            }
        }
    }

    private void initView() {

    }

    @OnClick({R.id.tv_guard_renew, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guard_renew:
                // Renew does not apply to guard offers, even though the link is hidden for them
                // anyway.
                if ("guard".equals(type)) return;
                // Entering renew mode redraws both parts, which brings up the buy panel with the
                // current days price and the renew label.
                isRenew = true;
                setGuardDescView(amount, unit, expire, status);
                setSureView(type, is_guard, status);
                break;
            case R.id.btn_sure:
                // Checked before the wider guard branch below, so a guard offer with both flags N
                // posts onRushRanking with the host details instead of sending a join request.
                if ("guard".equals(type) && "N".equals(status) && "N".equals(is_guard)) {
                    JSONObject params = new JSONObject();
                    params.put("host_id", host_id);
                    params.put("host_avatar", host_avatar);
                    params.put("host_name", host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", params));
                } else if ("guard".equals(type)) {
                    if ("Y".equals(status)) {
                        EventBus.getDefault().post(new IEvent("guard_upper_wheat", ""));
                    } else {
                        sendJoinRequest();
                    }
                } else {
                    // For non-guard types, renew mode sends a payment even when status is Y, which
                    // would otherwise post guard_upper_wheat.
                    if (isRenew) {
                        sendPayRequest();
                    } else {
                        if ("Y".equals(status)) {
                            EventBus.getDefault().post(new IEvent("guard_upper_wheat", ""));
                        } else {
                            sendPayRequest();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Passed to LxRequest by both request methods. Replies are handled in handler(Message), and
     * onDestroy clears its queue.
     */
    private Handler handler = new UIHndler(this);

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
        // Dismisses any open dialog and drops queued messages, so no late reply touches the
        // fragment after it is destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void sendPayRequest() {
        // org.json's JSONObject is named in full because the imported JSONObject is fastjson's.
        // Its put declares JSONException, which is only printed, so a failing put still sends the
        // keys added before it.
        org.json.JSONObject param = new org.json.JSONObject();

        try {
            // id comes from setData, and days comes from the AmountView or the default of 7.
            param.put("id", id);
            param.put("room_id", room_id);//直播间id
            param.put("host_id", host_id);//主播id
            param.put("days", days);
            param.put("finance_type", "rmb");//人民币
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same handler and arguments as sendJoinRequest, so both replies land in the same
        // WHAT_LOAD_SUCCESS branch.
        LxRequest.getInstance().request(
                this.getContext(),
                WebUrl.CHAT_GUARD_PAY,
                param,
                handler,
                1,
                false,
                ""
        );
    }

    public void sendJoinRequest() {
        // Joining sends only the room and host ids. No days or offer id are included.
        org.json.JSONObject param = new org.json.JSONObject();

        try {
            param.put("room_id", room_id);//直播间id
            param.put("host_id", host_id);//主播id
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(
                this.getContext(),
                WebUrl.CHAT_GUARD_JOIN,
                param,
                handler,
                1,
                false,
                ""
        );
    }

    /**
     * Holds the fragment through a WeakReference so a pending message does not keep a destroyed
     * fragment alive. Once the fragment is collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentGuard> guardRef;

        public UIHndler(FragmentGuard guard) {
            this.guardRef = new WeakReference<>(guard);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentGuard guard = guardRef.get();
            if (guard != null) {
                guard.handler(msg);
            }
        }
    }

    /**
     * Named like the field but a separate method. It receives every message UIHndler forwards,
     * including the dialog's button results.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: // request result
                JSONObject obj = (JSONObject) msg.obj;
                // Status 0 leaves renew mode and posts refresh_guard, so a listener can reload the
                // offer and call setData again.
                if (obj.getInteger("status") == 0) {
                    isRenew = false;
                    EventBus.getDefault().post(new IEvent("refresh_guard", ""));
                    ToastUtils.toastShort(obj.getString("message"));
                } else if (obj.getInteger("status") == 181001) {
                    if (dialog == null && getContext() != null) {
                        dialog = new DialogWarning(getContext(), "", obj.getString("message"), "充值", "取消", handler);
                        dialog.show();
                    }
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_CANCEL: // dialog cancelled
                // Clearing the reference lets the next 181001 reply open a new dialog.
                dialog = null;
                break;
            case Constants.WHAT_WARMING_SURE: // dialog confirmed: open charge page
                dialog = null;
                // The confirm button leads to ChargeActivity, opened with type charge.
                Intent intent = new Intent(getContext(), ChargeActivity.class);
                intent.putExtra("type", "charge");
                getContext().startActivity(intent);
                break;
        }
    }
}
