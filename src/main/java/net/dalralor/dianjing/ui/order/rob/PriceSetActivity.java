/*
 * Lets a user view and change the price, and open the discount screen, for one game and type read
 * from the launching intent. Each onStart sends a page-content request. Its reply fills the price
 * and discount labels, rebuilds the price picker from the returned list and records whether any
 * offer exists. Picking a selectable price sends a set-price request; a successful reply updates
 * the label and posts a refresh event. Replies reach handler() through a Handler that holds the
 * activity weakly and is emptied in onDestroy.
 */
package net.dalralor.dianjing.ui.order.rob;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSetActivity extends BaseActivity {

    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_discount)
    TextView tv_discount;

    /**
     * Built only when a page-content reply succeeds, so it stays null until then; each successful
     * reply replaces it with a new picker.
     */
    private OptionsPickerView pickerView_price;
    /**
     * Title of the price being saved; set just before setPrice and shown in tv_price only after
     * the server accepts it.
     */
    private String select_price;
    /**
     * Kept as one instance: each page-content reply clears and refills it, and the picker listener
     * looks up the chosen position in it.
     */
    JSONArray priceArray = new JSONArray();
    //活动
    private String str_activity;
    /**
     * False until a page-content reply succeeds with a non-empty give or discount list; while
     * false the discount row only shows a toast. str_activity holds that reply's raw activity JSON
     * text, forwarded to the discount screen.
     */
    private boolean is_have_activity = false;//是否有活动

    /**
     * Both are read once in onCreate, sent with every request and passed on to the discount
     * screen.
     */
    private String input_type = "";
    private String input_game = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_set);
        input_type = LXUtils.getIntentString(getIntent(), "type");
        input_game = LXUtils.getIntentString(getIntent(), "game");
        initView();
    }

    private void initView() {
        setActionBarTitle("价格设置");
        // Only the "play" type shows the price row; any other value, including an empty one, hides
        // it.
        if ("play".equals(input_type)) {
            ll_price.setVisibility(View.VISIBLE);
        }else {
            ll_price.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once in onCreate, so coming back from the discount
        // screen reloads the labels and the picker.
        getActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedanshezhiye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanshezhiye");
        MobclickAgent.onPause(this);
    }

    public void click(View v) {
        // Clicks that ClickUtils.isFastClick flags are dropped before any branch runs.
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ll_price:
                WheelPickerUtil.get().onWheelShow(pickerView_price);
                break;
            case R.id.ll_discount:
                if(!is_have_activity) {
                    ToastUtils.toastShort("暂无优惠");
                    return;
                }
                Intent intent = new Intent(this, RobDisCountSetActivity.class);
                intent.putExtra("activity", str_activity);
                intent.putExtra("game", input_game);
                intent.putExtra("type", input_type);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so every queued reply and callback is removed and none
        // is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with request code 0 change the screen, copying the "desc" extra
        // into the discount label.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                String desc = LXUtils.getIntentString(data, "desc");
                tv_discount.setText(desc);
                break;
            default:
                break;
        }
    }

    /* 设置价格 */
    public void setPrice(String price) {
        JSONObject params = new JSONObject();
        // A JSONException from put is only logged, and the request is still sent with whatever
        // keys were added.
        try {
            params.put("game", input_game);
            params.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_SET_PRICE, params, handler, 1,true,"");
    }

    /* 获取设置页面内容 */
    public void getActivity() {
        JSONObject params = new JSONObject();
        try {
            params.put("game", input_game);
            params.put("type", input_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_GET_ACTIVITY, params, handler, 2,true,"");
    }

    private Handler handler = new UIHndler(this);

    /**
     * Static, so it carries no implicit reference to the activity; the weak reference lets the
     * activity be collected while messages are queued, and messages arriving after that are
     * dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PriceSetActivity> priceActivityRef;
        public UIHndler(PriceSetActivity activity) {
            priceActivityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PriceSetActivity activity = priceActivityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://设置价格
                com.alibaba.fastjson.JSONObject setPrice = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On status 0 the pending select_price becomes the shown price and a
                // refresh_gold_center event is posted; the server message is toasted either way.
                if (setPrice.getInteger("status") == 0) {
                    tv_price.setText(select_price);
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                }
                ToastUtils.toastShort(setPrice.getString("message"));
                break;
            case 2115://获取设置页面内容
                com.alibaba.fastjson.JSONObject obj2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj2.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(obj2, "data");
                    // Clearing and then calling addAll keeps the same array object while swapping
                    // in the new "prices" entries.
                    priceArray.clear();
                    priceArray.addAll(JsonUtils.getJsonArray(jsonObject, "prices"));

                    tv_price.setText(JsonUtils.getJsonString(jsonObject,"selected_price_desc"));
                    // A new picker is built on each successful reply, and each row's label is
                    // taken from that entry's "title".
                    pickerView_price = WheelPickerUtil.get().onPickerView(this, "价格设置", priceArray, "title", new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(priceArray, position);
                            String title = JsonUtils.getJsonString(jsonObject, "title");
                            int price = JsonUtils.getJsonInteger(jsonObject, "price");
                            // Only entries whose can_select is exactly "Y" are sent. For example,
                            // an entry with title "30", price 30 and can_select "Y" sets
                            // select_price to "30" and calls setPrice("30"). An "N" or missing
                            // flag shows the level toast instead.
                            if ("Y".equals(JsonUtils.getJsonString(jsonObject, "can_select"))) {
                                select_price = title;
                                setPrice("" + price);
                            } else {
                                ToastUtils.toastShort("陪玩等级不足");
                            }
                        }
                    });

                    tv_discount.setText(JsonUtils.getJsonString(jsonObject,"selected_activity_desc"));
                    com.alibaba.fastjson.JSONObject activity = JsonUtils.getJsonObject(jsonObject, "activity");
                    str_activity = activity.toString();
                    JSONArray arrayGive = JsonUtils.getJsonArray(activity, "give");
                    JSONArray arrayDiscount = JsonUtils.getJsonArray(activity, "discount");
                    // An offer exists if either list is non-null and non-empty. For example, an
                    // empty give with a one-entry discount gives true, while both empty or missing
                    // gives false.
                    if ((arrayGive != null && arrayGive.size() != 0) || (arrayDiscount != null && arrayDiscount.size() != 0)) {
                        is_have_activity = true;
                    } else {
                        is_have_activity = false;
                    }
                } else {
                    // On failure the labels, picker and offer flag keep the values from any
                    // earlier successful reply.
                    ToastUtils.toastShort(obj2.getString("message"));
                }
                break;
        }
    }
}
