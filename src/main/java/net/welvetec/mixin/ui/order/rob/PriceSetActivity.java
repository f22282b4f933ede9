/*
 * Lets a user view and change their price, and see the platform's full-reduction offer, for the
 * game and order type read from the launching Intent. onStart requests the offer info. Its reply
 * fills the price list, builds the picker, shows the chosen price and discount, and decides
 * whether the discount row opens RobDisCountSetActivity. Picking an allowed price sends it to the
 * server; a successful reply shows the picked title and posts a refresh_gold_center event. Network
 * replies come through a Handler and are dispatched by message what in handler().
 */
package net.welvetec.mixin.ui.order.rob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSetActivity extends BaseActivity {

    @BindView(R.id.ll_price)                LinearLayout ll_price;
    @BindView(R.id.tv_price)                TextView tv_price;
    @BindView(R.id.tv_discount)             TextView tv_discount;

    /**
     * Refilled from the prices array of each successful offer reply; the picker reads each entry's
     * title, price and can_select fields by position.
     */
    JSONArray priceList = new JSONArray();          //价格列表
    /**
     * Null until the first successful offer reply builds it, so the price row only has a picker to
     * show after that reply.
     */
    private OptionsPickerView pickerView_price;     //价格选择器
    /**
     * Set to the picked title before the request goes out, and copied into tv_price only when the
     * server answers with status 0.
     */
    private String select_price;                    //选中的价格
    /**
     * The activity object of the last successful offer reply as a JSON string, passed on to
     * RobDisCountSetActivity.
     */
    private String str_activity;                    //所设置的满减优惠

    /**
     * True when the offer has a non-empty give or discount array; while false, tapping the
     * discount row only shows a toast.
     */
    private boolean is_have_activity = false;       //是否有满减活动

    private String input_type = "";
    private String input_game = "";


    /**
     * Reaches the activity through a WeakReference so queued replies do not keep a finished
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    private Handler handler = new UIHndler(PriceSetActivity.this);
    private static class UIHndler extends Handler {
        WeakReference<PriceSetActivity> activityRef;
        public UIHndler(PriceSetActivity activity) {
            activityRef = new WeakReference<PriceSetActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PriceSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_set);
        // Both values go into every request body, and type also decides whether the price row is
        // shown.
        input_type = LXUtils.getIntentString(getIntent(),"type");
        input_game = LXUtils.getIntentString(getIntent(),"game");
        initView();
    }

    private void initView(){
        setActionBarTitle("价格设置");
        // The price row is only visible for type "play"; for any other type, including an empty
        // one, it is gone.
        if("play".equals(input_type)){
            ll_price.setVisibility(View.VISIBLE);
        }else{
            ll_price.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes back to the foreground, so returning from the discount
        // screen reloads the offer info and redraws price and discount.
        getActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedanshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanshezhiye");
        MobclickAgent.onPause(this);
    }

    public void click(View view) {
        // Returns early when ClickUtils.isFastClick is true, so neither branch runs.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_discount:                              //满减优惠
                if(!is_have_activity){
                    ToastUtils.toastShort("暂无优惠");
                    return ;
                }
                // Passes the stored activity JSON with game and type so the discount screen works
                // on the same offer.
                Intent intent = new Intent(weak.get(),RobDisCountSetActivity.class);
                intent.putExtra("activity",str_activity);
                intent.putExtra("game",input_game);
                intent.putExtra("type",input_type);
                startActivity(intent);
                break;
            case R.id.ll_price:                                  //价格
                // Shows the picker built by the last successful offer reply.
                WheelPickerUtil.get().onWheelShow(pickerView_price);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued message on this handler, so no reply is handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result updates anything; request code 0 copies the returned desc text into
        // tv_discount.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:                         //优惠设置回调
                String discount = LXUtils.getIntentString(data,"desc");
                tv_discount.setText(discount);
                break;

        }
    }

    /**
     * 设置价格
     */
    public void setPrice(String price) {
        // A JSONException while filling the body is printed, and the request still goes out with
        // whatever was put.
        JSONObject json = new JSONObject();
        try {
            json.put("game", input_game);
            json.put("price",price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends game and price to USER_APPROVE_SET_PRICE with tag 1; handler reads the
        // price-setting reply under WHAT_LOAD_SUCCESS.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_SET_PRICE, json,handler,1,true,"");
    }

    /**
     * 平台满减活动信息
     */
    public void getActivity() {
        JSONObject json = new JSONObject();
        try {
            json.put("game", input_game);
            json.put("type",input_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with tag 2; handler reads the offer reply under WHAT_LOAD_SUCCESS_TWO.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_GET_ACTIVITY, json,handler,2,true,"");
    }

    private void handler(Message msg){
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS://价格设置
                com.alibaba.fastjson.JSONObject price_response = (com.alibaba.fastjson.JSONObject)msg.obj;
                // Any status other than 0 leaves the old price shown; the server message is
                // toasted in both cases.
                if(price_response.getInteger("status") == 0){
                    tv_price.setText(select_price);
                    EventBus.getDefault().post(new IEvent("refresh_gold_center",""));
                }
                ToastUtils.toastShort(price_response.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://平台满减活动信息
                com.alibaba.fastjson.JSONObject activity_response = (com.alibaba.fastjson.JSONObject)msg.obj;
                if(activity_response.getInteger("status") == 0){
                    com.alibaba.fastjson.JSONObject result = JsonUtils.getJsonObject(activity_response,"data");
                    // Cleared before adding, so repeated onStart loads replace the list rather
                    // than append to it.
                    priceList.clear();
                    priceList.addAll(JsonUtils.getJsonArray(result,"prices"));              //价格列表
                    tv_price.setText(JsonUtils.getJsonString(result,"selected_price_desc"));//选中的价格
                    // A new picker is built on every successful reply, replacing the previous one,
                    // and its listener reads from priceList by the picked position.
                    pickerView_price = WheelPickerUtil.get().onPickerView(weak.get(), "价格设置", 16, priceList, "title", new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            com.alibaba.fastjson.JSONObject json = JsonUtils.getJsonObject(priceList, position);
                            String select = JsonUtils.getJsonString(json, "title");
                            int price = JsonUtils.getJsonInteger(json, "price");
                            // Only entries with can_select "Y" are sent: picking an entry with
                            // title T, price 30 and can_select "Y" stores T and sends "30", while
                            // can_select "N" only shows a toast.
                            if("Y".equals(JsonUtils.getJsonString(json,"can_select"))){
                                select_price = select;
                                setPrice(price + "");
                            }else{
                                ToastUtils.toastShort("陪玩等级不足");
                            }
                        }
                    });

                    tv_discount.setText(JsonUtils.getJsonString(result,"selected_activity_desc"));//选中的优惠
                    com.alibaba.fastjson.JSONObject activity = JsonUtils.getJsonObject(result,"activity");
                    str_activity = activity.toString();
                    JSONArray give = JsonUtils.getJsonArray(activity,"give");
                    JSONArray discount = JsonUtils.getJsonArray(activity,"discount");
                    // For example, an empty give array with one discount entry still counts as an
                    // offer; only both arrays empty or missing means none.
                    if((give==null || give.size() == 0) && (discount == null || discount.size() == 0)){
                        is_have_activity = false;//是否有满减活动
                    }else{
                        is_have_activity = true;
                    }
                }else{
                    // On a failed reply the picker, price list and offer flag keep their previous
                    // values.
                    ToastUtils.toastShort(activity_response.getString("message"));
                }
                break;
        }
    }
}
