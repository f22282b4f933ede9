/*
 * Shows the user's order-taking switches: a master on/off toggle, a list of normal order types and
 * a list of feature goods. The first state comes from Intent extras. Each toggle or item tap sends
 * a change request tagged 2; a successful reply calls getApprovePlayInfo, whose reply rebuilds the
 * master toggle and both adapters. The two adapters call back into onNormalSet and onFeatureSet.
 * All replies come through a weak-referencing Handler and are dispatched by message what in
 * handler(), and each successful change also posts a refresh_gold_center event.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterReceiptFeature;
import net.welvetec.mixin.adapter.AdapterReceiptNormal;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ReceiptSetActivity extends BaseActivity implements AdapterReceiptFeature.OnInterfaceListener, AdapterReceiptNormal.OnInterfaceListener {


    /**
     * 是否接单
     */
    private String open_all = "N";

    private AdapterReceiptFeature adapter_feature;
    private AdapterReceiptNormal adapter_normal;

    /**
     * Replaced on each successful info reply, and the adapter is given the new array each time.
     */
    private JSONArray list_normal = new JSONArray();//普通接单列表
    /**
     * After an info reply this holds only entries whose status is "success".
     */
    private JSONArray list_feature = new JSONArray();//特色商品列表


    /**
     * Exactly one of these two images is visible: the open one when all orders are on, the close
     * one otherwise.
     */
    @BindView(R.id.ll_listen_open) ImageView ll_listen_open;
    @BindView(R.id.ll_listen_close) ImageView ll_listen_close;

    @BindView(R.id.lv_normal) LXListView lv_normal;
    @BindView(R.id.lv_feature) LXListView lv_feature;

    /**
     * The WeakReference lets replies queued for a collected activity be dropped instead of keeping
     * it alive.
     */
    private Handler handler = new UIHndler(ReceiptSetActivity.this);
    private static class UIHndler extends Handler {
        WeakReference<ReceiptSetActivity> activityRef;
        public UIHndler(ReceiptSetActivity activity) {
            activityRef = new WeakReference<ReceiptSetActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReceiptSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_set);

        open_all = LXUtils.getIntentString(getIntent(),"open_all");
        String normal = LXUtils.getIntentString(getIntent(),"normal");
        // Each list keeps its empty default when StringUtil.isNotNull rejects the extra.
        if(StringUtil.isNotNull(normal)){
            list_normal = JsonUtils.parseJsonArray(normal);
        }
        String feature = LXUtils.getIntentString(getIntent(),"feature");
        if(StringUtil.isNotNull(feature)){
            list_feature = JsonUtils.parseJsonArray(feature);
        }
        initView();
        // The lists must be parsed before this call, since initListView hands them to the
        // adapters.
        initListView();
    }

    private void initView(){
        setActionBarTitle("接单开关");
        if("Y".equals(open_all)){
            ll_listen_open.setVisibility(View.VISIBLE);
            ll_listen_close.setVisibility(View.GONE);
        }else{
            ll_listen_open.setVisibility(View.GONE);
            ll_listen_close.setVisibility(View.VISIBLE);
        }
    }

    private void initListView(){
        // Both adapters report taps back to this activity through setInterfaceListener.
        adapter_normal = new AdapterReceiptNormal(weak.get());
        adapter_normal.setInterfaceListener(ReceiptSetActivity.this);
        lv_normal.setAdapter(adapter_normal);
        adapter_normal.setData(list_normal);

        adapter_feature = new AdapterReceiptFeature(weak.get());
        adapter_feature.setInterfaceListener(ReceiptSetActivity.this);
        lv_feature.setAdapter(adapter_feature);
        adapter_feature.setData(list_feature);

    }

    @OnClick({R.id.ll_listen_open,R.id.ll_listen_close})
    public void onClick(View v){
        switch (v.getId()) {
            // Tapping the visible open image turns everything off, and tapping the close image
            // turns everything on.
            case R.id.ll_listen_open:       //关闭全部接单
                if (ClickUtils.isFastClick()) return;
                setReceiptAll("N");
                break;
            case R.id.ll_listen_close:      //开启全部接单
                if (ClickUtils.isFastClick()) return;
                setReceiptAll("Y");
                break;
        }
    }

    @Override
    public void onNormalSet(JSONObject json) {
        if (ClickUtils.isFastClick()) return;
        // The type defaults to "hunter" when missing and passes through GoldApplyUtils.getPlayType
        // here and getGirlType when the request is built.
        String playType = GoldApplyUtils.getPlayType(JsonUtils.getJsonString(json, "type","hunter"));
        // is_listened "Y" sends a cancel; any other value, a missing one included (default "N"),
        // sends a listen request.
        if("Y".equals(JsonUtils.getJsonString(json,"is_listened","N"))){
            cancelRobOrder(JsonUtils.getJsonString(json,"game"),playType);
        }else{
            listenOrder(JsonUtils.getJsonString(json,"game"),playType);
        }
    }

    @Override
    public void onFeatureSet(JSONObject json) {
        if (ClickUtils.isFastClick()) return;
        // is_onsale 1 sends "under" and any other value sends "upper", so each tap flips the
        // item's sale state.
        if(JsonUtils.getJsonInteger(json,"is_onsale") == 1){
            operateGoods(JsonUtils.getJsonInteger(json,"id"),"under");
        }else{
            operateGoods(JsonUtils.getJsonInteger(json,"id"),"upper");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedankaiguanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedankaiguanye");
        MobclickAgent.onPause(this);
    }


    /**
     * 更新页面信息
     */
    public void getApprovePlayInfo() {
        org.json.JSONObject json = new org.json.JSONObject();
        // Tag 1 with an empty body; this reply is the one that redraws the whole screen.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_PLAY, json,handler,1,false,"");
    }

    /**
     * 一键操作所有接单
     * @param all  Y 开启，N 关闭
     */
    private void setReceiptAll(String all){
        // A caught JSONException is printed and the request still goes out.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("open_all", all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All four change requests share tag 2, so one handler case treats their replies alike.
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_LISTEN_SET_ALL, json,handler,2,false,"");
    }

    /**
     * 接单
     * @param game  //游戏名称
     * @param type  //接单类型
     */
    public void listenOrder(String game,String type) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("name", game);
            json.put("type",GoldApplyUtils.getGirlType(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_LISTEN, json,handler,2,false,"");
    }

    /**
     * 取消接单
     * @param game  //游戏名称
     * @param type  //接单类型
     */
    public void cancelRobOrder(String game, String type) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("name", game);
            json.put("type",GoldApplyUtils.getGirlType(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_CANCEL_LISTEN, json,handler,2,false,"");

    }

    /**
     * 特色商品上下架操作
     * @param id    商品id
     * @param type  操作类型  under 下架，upper 上架
     */
    public void operateGoods(int id,String type) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("id", id);
            json.put("action", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, json,handler,2,false,"");
    }

    private void handler(Message msg){
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS://获取信息反馈
                com.alibaba.fastjson.JSONObject info_response = (com.alibaba.fastjson.JSONObject)msg.obj;
                // On a failed reply nothing is redrawn; only the server message is shown.
                if(info_response.getInteger("status") == 0){
                    final com.alibaba.fastjson.JSONObject dataObject = JsonUtils.getJsonObject(info_response,"data");
                    // The callback gets the normal and feature arrays that JsonUtils takes from
                    // data; the toggle state is read from normal_open_all, defaulting to "N".
                    JsonUtils.get().getReceiptInfo(dataObject, new JsonUtils.ReceiptInfoCallback() {
                        @Override
                        public void onCallback(JSONArray normal, JSONArray feature) {
                            if("Y".equals(JsonUtils.getJsonString(dataObject,"normal_open_all","N"))){
                                ll_listen_open.setVisibility(View.VISIBLE);
                                ll_listen_close.setVisibility(View.GONE);
                            }else{
                                ll_listen_open.setVisibility(View.GONE);
                                ll_listen_close.setVisibility(View.VISIBLE);
                            }
                            list_normal = normal;
                            // Only feature goods with status "success" reach the adapter.
                            list_feature = getFeatureList(feature);
                            adapter_normal.setData(list_normal);
                            adapter_feature.setData(list_feature);
                        }
                    });
                }else{
                    ToastUtils.toastShort(info_response.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO://接单设置
                com.alibaba.fastjson.JSONObject set_response = (com.alibaba.fastjson.JSONObject)msg.obj;
                // After a successful change the screen is reloaded from the server instead of
                // being patched locally, so the toggle and lists show the server's state.
                if(set_response.getInteger("status") == 0){
                    getApprovePlayInfo();
                    EventBus.getDefault().post(new IEvent("refresh_gold_center",""));
                }
                ToastUtils.toastShort(set_response.getString("message"));
                break;
        }
    }

    /**
     * 筛选出状态为 success 的特色商品
     * @param list_feature
     * @return
     */
    private JSONArray getFeatureList(JSONArray list_feature){
        JSONArray list = new JSONArray();
        // For example, three entries with status "success", "pending", "success" give a two-entry
        // list in the same order; an entry without a status is left out.
        for(int i=0;i<list_feature.size();i++){
            JSONObject j = JsonUtils.getJsonObject(list_feature,i);
            if("success".equals(JsonUtils.getJsonString(j,"status"))){
                list.add(j);
            }
        }
        return list;
    }
}
