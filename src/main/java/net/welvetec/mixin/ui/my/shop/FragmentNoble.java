/*
 * Shows one noble tier from a JSON object and lets the user use it, give it or buy or renew it.
 * The tier reaches object_cur from the "data" argument or from refreshData, and refreshCurItem
 * turns its fields into the privilege grid, the image and SVGA animation, the use button, the
 * open/renew button and the rebate row. Clicks send a save request through LxRequest, open
 * RelationActivity with the tier, or show PopupShopPay. Replies go to the static UIHndler, which
 * holds the fragment weakly and passes each message to handler(Message). goods_id and buy_type
 * come from object_cur inside refreshCurItem, so they only hold real values after it has run.
 */
package net.welvetec.mixin.ui.my.shop;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterNoblePower;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupNobleInfo;
import net.welvetec.mixin.dialog.PopupShopPay;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 贵族详情
 */
public class FragmentNoble extends BaseFragment {
    /**
     * Root of the inflated fragment_noble layout, kept from onCreateView so it can be returned.
     */
    private View view;
    @BindView(R.id.svga_im_appear)
    SVGAImageView svga_im_appear;
    @BindView(R.id.iv_appear)
    ImageView iv_appear;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_btn_left)
    TextView tv_btn_left;
    @BindView(R.id.tv_btn_right)
    TextView tv_btn_right;
    @BindView(R.id.btn_sure)
    TextView btn_sure;

    @BindView(R.id.ll_noble_give)
    LinearLayout ll_noble_give;
    //赠送返利
    @BindView(R.id.tv_noble_give)
    TextView tv_noble_give;

    @BindView(R.id.gridView)
    LXGridView gridView;

    /**
     * Copied from object_cur "id" in refreshCurItem and sent as the tier id in the save, gift and
     * pay calls; it is 0 until the first refresh.
     */
    private int goods_id = 0;
    private JSONObject object_cur;
    /**
     * Set only when buy_status is "open" or "renew"; any other buy_status hides the button and
     * leaves the previous value here.
     */
    private String buy_type = "";// buy / renew
    private AdapterNoblePower adapterNoblePower;
    /**
     * The adapter holds this same array, so refreshCurItem changes it in place with clear and
     * addAll instead of replacing it.
     */
    private JSONArray list_power = new JSONArray();
    /**
     * Stays true until an SVGA playback finishes, and while true refreshCurItem replays the
     * animation.
     */
    private boolean is_first_in = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_noble, container,false);
        // Must come before initGridView and refreshCurItem, which both use the bound views.
        ButterKnife.bind(this, view);
        // The check stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getArguments().getString("type", "");
        // object_cur comes from the "data" argument that newInstance writes. An absent argument
        // parses from an empty string. A tier already set by refreshData is kept.
        if (object_cur == null) object_cur = JsonUtils.parseJsonObject(getArguments().getString("data", ""));
        // initGridView must run before refreshCurItem, because refreshCurItem returns at once
        // while adapterNoblePower is null.
        initGridView();
        refreshCurItem();

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the time the
        // fragment is resumed.
        MobclickAgent.onPageStart("page_guizuye");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guizuye");
    }

    private void initGridView(){
        adapterNoblePower = new AdapterNoblePower(getContext(), list_power);
        gridView.setAdapter(adapterNoblePower);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only privileges whose "is_have" is "Y" open PopupNobleInfo, which receives the
                // whole privilege object as a string.
                JSONObject temp = JsonUtils.getJsonObject(list_power,position);
                String is_have = JsonUtils.getJsonString(temp,"is_have");//""是没有，不可点击，"Y"有，可点击查看
                if ("Y".equals(is_have)){
                    startPopupActivity(PopupNobleInfo.class,"data",temp.toString(), android.R.anim.fade_in);
                }
            }
        });
    }

    @OnClick({R.id.btn_sure, R.id.tv_btn_left, R.id.tv_btn_right})
    public void click(View view){
        switch (view.getId()){
            case R.id.btn_sure:{//立即使用
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The label set by refreshCurItem picks the action: empty does nothing, "立即使用"
                // saves with an empty action, and any other label such as "使用中" also does nothing.
                String temp = btn_sure.getText().toString().trim();
                if (StringUtil.isNull(temp)){//不可点击
                    return;
                }
                if ("立即使用".equals(temp)){
                    saveNoble("");
                    return;
                }else{//使用中
                    return;
                }
            }
            case R.id.tv_btn_left:{//赠送
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The tier goes to RelationActivity as a JSON string nested inside the "data"
                // extra, together with goods_id and fixed shop and gift types.
                JSONObject send_data = new JSONObject();
                send_data.put("object_cur",object_cur.toString());
                send_data.put("goods_id",goods_id);
                send_data.put("shop_type","noble");
                send_data.put("from_type","noble_give");//使用以哪种方式赠送
                Intent intent = new Intent(getContext(), RelationActivity.class);
                intent.putExtra("data",send_data.toString());
                startActivity(intent);
                break;
            }
            case R.id.tv_btn_right:{//立即开通/续费
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // buy_type is "buy" or "renew" from the last refreshCurItem; the popup is kept in
                // the popupShopPay field.
                popupShopPay = new PopupShopPay(getContext(), object_cur,"noble",buy_type,goods_id,-1);
                popupShopPay.show();
                popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                    @Override
                    public void payOk() {
                    }
                });
                break;
            }
        }
    }
    private PopupShopPay popupShopPay;

    private void refreshCurItem(){
        if (adapterNoblePower == null){
            return;
        }
        goods_id = JsonUtils.getJsonInteger(object_cur,"id");
        String image = JsonUtils.getJsonString(object_cur,"image");
        String status = JsonUtils.getJsonString(object_cur,"status");
        //"ing":使用中 灰色不可点击   "yes" 有购买未使用，可以使用
        //"no": 未购买，可以开通
        String buy_status = JsonUtils.getJsonString(object_cur,"buy_status");
         // "open":开通可见开通按钮,  "renew":可见续费按钮,  ""或null都不显示
        String expiry = JsonUtils.getJsonString(object_cur,"expiry");
        String origin = JsonUtils.getJsonString(object_cur,"origin");
        JSONArray privileges = JsonUtils.getJsonArray(object_cur,"privileges");
       // The grid shows exactly the current tier's "privileges", and the old items are dropped
       // first.
       list_power.clear();
       list_power.addAll(privileges);
       adapterNoblePower.notifyDataSetChanged();

        //动画图片
        LXUtils.setImage(getContext(), LXUtils.convertUrl(image,LXApplication.getInstance().width*2/3,false), -1,iv_appear);
        //svga动画
        if (is_first_in){
            playSvga();
        }
        // Any status other than "ing", "yes" or "no" leaves btn_sure and tv_desc as they were.
        if ("ing".equals(status)){//使用中 灰色不可点击
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("使用中");
            tv_desc.setText(expiry);
        }else if ("yes".equals(status)){//有购买未使用，可以使用
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText("立即使用");
            tv_desc.setText(expiry);
        }else if ("no".equals(status)){//未购买，可以开通
            btn_sure.setVisibility(View.INVISIBLE);
            tv_desc.setText(origin);
        }
        if ("open".equals(buy_status)){//开通
            tv_btn_right.setVisibility(View.VISIBLE);
            tv_btn_right.setText("立即开通");
            buy_type = "buy";
        }else if ("renew".equals(buy_status)){//续费
            tv_btn_right.setVisibility(View.VISIBLE);
            JSONObject prices = JsonUtils.getJsonObject(object_cur,"prices");
            String renew_discount = JsonUtils.getJsonString(prices,"renew_discount");//续费折扣
            // With renew_discount "8" the label becomes "续费8折"; with an empty discount it falls
            // back to "立即续费".
            tv_btn_right.setText(StringUtil.isNull(renew_discount) ? "立即续费" : "续费"+renew_discount+"折");
            buy_type = "renew";
        }else{
            tv_btn_right.setVisibility(View.GONE);
        }

        // The key is read with its double underscore as it stands; an empty value hides the whole
        // rebate row.
        String give__desc = JsonUtils.getJsonString(object_cur,"give__desc");//返利
        if (StringUtil.isNotNull(give__desc)){
            ll_noble_give.setVisibility(View.VISIBLE);
            tv_noble_give.setText(give__desc);
        }else{
            ll_noble_give.setVisibility(View.GONE);
        }

    }
    /**
     * Stops any running animation, then plays the "animate" SVGA with iv_appear hidden; without
     * "animate" it shows the static image at once. It returns early while object_cur is null.
     */
    public void playSvga(){
        if (object_cur == null){
            return;
        }
        if (svga_im_appear.isAnimating()){
            svga_im_appear.stopAnimation();
        }
        String animate = JsonUtils.getJsonString(object_cur,"animate");//动画
        if (StringUtil.isNotNull(animate)){//SVGA
            iv_appear.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(getContext(), svga_im_appear, animate, 1, new SVGACallback() {
                @Override
                public void onPause() { }
                @Override
                public void onFinished() {
                    // Clearing the flag here, not when playback starts, means a refresh during
                    // playback still restarts the animation.
                    is_first_in = false;
                }
                @Override
                public void onRepeat() {}
                @Override
                public void onStep(int i, double v) {
                    // Once the reported progress reaches 0.98, the static image is shown again so
                    // it replaces the animation's last frames.
                    if (v >= 0.98){
                        iv_appear.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{//不是SVGA
            iv_appear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses org.json, not fastjson, for the request body: "id" is goods_id and "action" is empty
     * for the use button or "change" from message 2165; the reply goes to handler, tagged 2.
     */
    private void saveNoble(String action){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id",goods_id);
            params.put("action",action);//"change"表示切换
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_NOBLE_CHANGE,params,handler,2,false,"");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no late reply runs handler(Message) on a destroyed
        // fragment; the weak reference alone would not stop that while the fragment is still
        // reachable.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent instance) {

    }
    //------------------------------公用方法------------------------------
    public static FragmentNoble newInstance(String type,JSONObject data) {
        FragmentNoble fragm = new FragmentNoble();
        Bundle args = new Bundle();
        args.putString("data", data.toString());
        args.putString("type", type);
        fragm.setArguments(args);
        return fragm;
    }
    /**
     * Reads "id" straight from object_cur, so object_cur must already be set and hold an "id".
     */
    public int getNobleId() {
        return object_cur.getInteger("id");
    }
    /**
     * Before onCreateView the adapter is still null, so the object is only stored, and
     * onCreateView's null check keeps it instead of the argument.
     */
    public void refreshData(JSONObject object) {
        object_cur = object;
        refreshCurItem();
    }
    //------------------------------公用方法------------------------------

    private Handler handler = new UIHndler(this);
    /**
     * The weak reference keeps queued messages from holding the fragment in memory; a message that
     * arrives after the fragment is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentNoble> fragmentRef;
        public UIHndler(FragmentNoble fragment) {
            fragmentRef = new WeakReference<FragmentNoble>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentNoble fragmentLX = fragmentRef.get();
            if (fragmentLX == null) {
                return;
            }
            fragmentLX.handler(msg);
        }
    }
    private void handler(Message msg){
        switch (msg.what){
            // Status 0 re-renders from the current object_cur without changing it.
            case 2114:{
                JSONObject data = (JSONObject)msg.obj;
                int status = data.getInteger("status");
                if (status == 0){
                    refreshCurItem();
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_TWO:{
                JSONObject data = (JSONObject)msg.obj;
                String message = JsonUtils.getJsonString(data,"message");
                // The server message is shown whatever the status; only status 0 posts the two
                // refresh events for other screens.
                ToastUtils.toastShort(message);
                int status = data.getInteger("status");
                if (status == 0){
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber",""));
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_noble",""));
                }
                break;
            }
            case 2165:{
                // Repeats the save with action "change".
                saveNoble("change");
                break;
            }

        }
    }
}
