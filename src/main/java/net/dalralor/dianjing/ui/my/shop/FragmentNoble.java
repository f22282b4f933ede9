/*
 * Shows one noble tier held as a JSON object: its appearance image or SVGA animation, a grid of
 * privileges, and buttons whose labels and visibility follow the object's "status" and
 * "buy_status". The object comes from the "data" argument set by newInstance or from refreshData,
 * and refreshCurItem redraws every view from it. The right button opens a purchase popup, the left
 * one opens RelationActivity with the tier, and "立即使用" sends a change request through LxRequest.
 * That request is given a Handler that holds the fragment weakly, and the messages it receives are
 * dispatched by their what code.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterNoblePower;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupNobleInfo;
import net.dalralor.dianjing.dialog.PopupShopPay;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentNoble extends BaseFragment {

    private View view;
    @BindView(R.id.svga_im_appear)
    SVGAImageView svga_im_appear;
    @BindView(R.id.iv_appear)
    ImageView iv_appear;
    @BindView(R.id.gridView)
    LXGridView gridView;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.btn_sure)
    TextView btn_sure;
    @BindView(R.id.tv_btn_left)
    TextView tv_btn_left;
    @BindView(R.id.tv_btn_right)
    TextView tv_btn_right;
    @BindView(R.id.tv_noble_give)
    TextView tv_noble_give;
    @BindView(R.id.tv_give_gift)
    MarqueeTextView tv_give_gift;
    @BindView(R.id.ll_noble_give)
    LinearLayout ll_noble_give;

    private PopupShopPay popupShopPay;

    /**
     * Id of the shown tier, read from object_cur's "id" in refreshCurItem and sent with the
     * purchase, give and change requests.
     */
    private int goods_id = 0;
    /**
     * Set to "buy" or "renew" from buy_status and passed to PopupShopPay; it keeps its previous
     * value when buy_status is neither.
     */
    private String buy_type = "";
    private AdapterNoblePower adapterNoblePower;
    private JSONObject object_cur;
    /**
     * Backing list of the privilege grid; refreshCurItem refills it in place, so the adapter keeps
     * the same instance.
     */
    private JSONArray list_power = new JSONArray();
    /**
     * Cleared once an animation finishes, after which refreshCurItem no longer replays the SVGA.
     */
    private boolean is_first_in = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_noble, container, false);
        // Binding must come first, because initGridView and refreshCurItem both use the annotated
        // views.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getArguments().getString("type", "");
        // object_cur starts from the argument set in newInstance unless refreshData has already set it.
        if (object_cur == null) object_cur = JsonUtils.parseJsonObject(getArguments().getString("data", ""));
        // The grid adapter must exist before refreshCurItem runs, since it returns early while
        // adapterNoblePower is null.
        initGridView();

        refreshCurItem();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_guizuye"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guizuye");
    }

    private void initGridView() {
        adapterNoblePower = new AdapterNoblePower(getContext(), list_power);
        gridView.setAdapter(adapterNoblePower);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only privileges whose "is_have" is "Y" open the detail popup; taps on the others
                // do nothing.
                JSONObject object = JsonUtils.getJsonObject(list_power, position);
                if ("Y".equals(JsonUtils.getJsonString(object, "is_have")))
                    new PopupNobleInfo(getContext(), object).show();
            }
        });
    }

    @OnClick({R.id.btn_sure, R.id.tv_btn_left, R.id.tv_btn_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // isFastClick stops a rapid repeat tap before any work is done; each button checks
                // it.
                if (ClickUtils.isFastClick()) return;
                String text_btn = btn_sure.getText().toString().trim();
                if (StringUtil.isNull(text_btn)) return;
                // Only the "立即使用" label sends a change; "使用中" or an empty label does nothing.
                if ("立即使用".equals(text_btn)) {
                    saveNoble("");
                }
                break;
            case R.id.tv_btn_right:
                if (ClickUtils.isFastClick()) return;
                // The popup gets the current tier, the "noble" shop type, buy_type and goods_id;
                // the pay callback here is empty.
                popupShopPay = new PopupShopPay(getContext(), object_cur, "noble", buy_type, goods_id, -1);
                popupShopPay.show();
                popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                    @Override
                    public void payOk() {

                    }
                });
                break;
            case R.id.tv_btn_left:
                if (ClickUtils.isFastClick()) return;
                JSONObject object = new JSONObject();
                // The tier travels as a JSON string inside the "data" extra, together with its id
                // and the shop and source types.
                object.put("object_cur", object_cur.toString());
                object.put("goods_id", goods_id);
                object.put("shop_type", "noble");
                object.put("from_type", "noble_give");

                Intent intent = new Intent(getContext(), RelationActivity.class);
                intent.putExtra("data", object.toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Redraws the page from object_cur: the privilege grid, the image, the animation on first
     * entry, the id, the use button and description from "status", the buy button and buy_type
     * from "buy_status", and the two give texts.
     */
    private void refreshCurItem() {
        if (adapterNoblePower == null) return;
        list_power.clear();
        list_power.addAll(JsonUtils.getJsonArray(object_cur, "privileges"));
        adapterNoblePower.notifyDataSetChanged();

        String image = JsonUtils.getJsonString(object_cur, "image");
        LXUtils.setImage(getContext(), image, -1, iv_appear);
        if (is_first_in) playSvga();
        goods_id = JsonUtils.getJsonInteger(object_cur, "id");

        String status = JsonUtils.getJsonString(object_cur, "status");
        String buy_status = JsonUtils.getJsonString(object_cur, "buy_status");

        // For "ing" and "yes" the description shows the expiry, for "no" the origin; any other
        // status leaves the button and text as they were.
        if ("ing".equals(status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("使用中");
            tv_desc.setText(JsonUtils.getJsonString(object_cur, "expiry"));
        } else if ("yes".equals(status)) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("立即使用");
            tv_desc.setText(JsonUtils.getJsonString(object_cur, "expiry"));
        } else if ("no".equals(status)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btn_sure.setVisibility(View.INVISIBLE);
            tv_desc.setText(JsonUtils.getJsonString(object_cur, "origin"));
        }

        if ("open".equals(buy_status)) {
            tv_btn_right.setVisibility(View.VISIBLE);
            tv_btn_right.setText("立即开通");
            buy_type = "buy";
        } else if ("renew".equals(buy_status)) {
            tv_btn_right.setVisibility(View.VISIBLE);
            JSONObject prices = JsonUtils.getJsonObject(object_cur, "prices");
            // An empty renew_discount falls back to the plain renew label; otherwise a value such
            // as "8" gives "续费8折".
            String good_price = JsonUtils.getJsonString(prices, "renew_discount");
            if (StringUtil.isNull(good_price)) {
                tv_btn_right.setText("立即续费");
            } else {
                tv_btn_right.setText("续费" + good_price + "折");
            }
            buy_type = "renew";
        } else {
            // buy_type keeps its last value here, but the hidden button cannot open the popup.
            tv_btn_right.setVisibility(View.GONE);
        }

        // Each give text toggles its own view, so either one can show without the other.
        String give__desc = JsonUtils.getJsonString(object_cur, "give__desc");
        if (StringUtil.isNotNull(give__desc)) {
            ll_noble_give.setVisibility(View.VISIBLE);
            tv_noble_give.setText(give__desc);
        } else {
            ll_noble_give.setVisibility(View.GONE);
        }

        String give_gifts = JsonUtils.getJsonString(object_cur, "give_gifts");
        if (StringUtil.isNotNull(give_gifts)) {
            tv_give_gift.setVisibility(View.VISIBLE);
            tv_give_gift.setText(give_gifts);
        } else {
            tv_give_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the "animate" SVGA when present and hides the static image while it runs; with no
     * animation the image is shown at once. A running animation is stopped first, so a replay
     * starts from the beginning.
     */
    public void playSvga() {
        if (object_cur == null) return;
        if (svga_im_appear.isAnimating()) svga_im_appear.stopAnimation();
        String animate = JsonUtils.getJsonString(object_cur, "animate");
        if (StringUtil.isNotNull(animate)) {
            iv_appear.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(getContext(), svga_im_appear, animate, 1, new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    is_first_in = false;
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    // The static image comes back at 98% progress, so it is in place before the
                    // animation ends.
                    if (percentage >= 0.98) {
                        iv_appear.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            iv_appear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the tier id and an action to the noble change endpoint; the use button passes an empty
     * action and message 2165 passes "change".
     */
    private void saveNoble(String action) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("id", goods_id);
            obj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_NOBLE_CHANGE, obj, handler, 2, false, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and drops pending messages, so nothing reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {

    }

    /**
     * Stores the tier as a JSON string under "data", which onCreateView parses back.
     */
    public static FragmentNoble newInstance(String type, JSONObject object) {
        FragmentNoble fragment = new FragmentNoble();
        Bundle args = new Bundle();
        args.putString("data", object.toString());
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs object_cur to be set and to carry an "id", since the Integer from getInteger is
     * unboxed to int.
     */
    public int getNobleId() {
        return object_cur.getInteger("id");
    }

    /**
     * Before onCreateView this only stores the object; the views are drawn once the grid adapter
     * exists.
     */
    public void refreshData(JSONObject object_cur) {
        this.object_cur = object_cur;
        refreshCurItem();
    }

    /**
     * Created with the fragment, so it already exists when the first request is made.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static and holding the fragment weakly, so queued messages do not keep a destroyed fragment
     * in memory; messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentNoble> fragmentRef;

        public UIHndler(FragmentNoble fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentNoble fragment = fragmentRef.get();
            if (fragment != null) fragment.handler(msg);
        }
    }

    /**
     * 2165 resends the change with action "change"; 2114 redraws when the reply's "status" is 0;
     * 2115 shows the reply's message and, on status 0, posts refresh events for the room tabs and
     * the noble shop. Other codes are ignored, and msg.obj is cast to a fastjson JSONObject that
     * must contain "status".
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2165:
                saveNoble("change");
                break;
            case 2114:
                JSONObject obj = (JSONObject) msg.obj;
                int status = obj.getInteger("status");
                if (status == 0) refreshCurItem();
                break;
            case 2115:
                JSONObject obj1 = (JSONObject) msg.obj;
                ToastUtils.toastShort(JsonUtils.getJsonString(obj1, "message"));
                int status_change = obj1.getInteger("status");
                if (status_change == 0) {
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber", ""));
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_noble", ""));
                }
                break;
            default:
                break;
        }
    }

}
