/*
 * Builds an order form in which the user picks a game, server region, rank, quantity and discount
 * from wheel pickers, and then confirms through a payment popup. onCreate calls initView, which
 * asks the server for the game list. The reply arrives through handler and fills list_game.
 * checkGame builds the game picker and, when a game code came in the intent, applies it through
 * setGameServers and setCurGameContent. That path resets the selections, rebuilds the server, rank
 * and quantity pickers and requests a price. The input_* fields are shared state: picker callbacks
 * write them, and getPriceRequest and PopupOrderPay read them.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@SuppressWarnings("ALL")
public class CreateOrderActivity extends BaseActivity {
    @BindView(R.id.ed_order_note)
    EditText ed_order_note;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.ll_select_discount)
    LinearLayout ll_select_discount;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.tv_dan_name)
    TextView tv_dan_name;
    @BindView(R.id.tv_server_name)
    TextView tv_server_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    /**
     * Created lazily on the first valid confirm click and reused on later clicks while it is
     * non-null; onClose sets it back to null.
     */
    private PopupOrderPay popupOrderPay;
    /**
     * The pickers are rebuilt whenever their data changes, and each callback captures the array it
     * was built from.
     */
    private OptionsPickerView pickerView_game_three;
    private OptionsPickerView pickerView_server_3;
    private OptionsPickerView pickerView_dan_1;
    private OptionsPickerView pickerView_num_5;
    private OptionsPickerView pickerView_discount;

    private JSONArray list_game = new JSONArray();
    /**
     * Index into list_game of the game whose servers, ranks and prices are currently loaded.
     */
    private int cur_game_position = 0;

    /**
     * Starts as the "game" intent extra and is overwritten each time a game is applied or picked.
     */
    private String input_game = "";
    private String input_game_name = "";
    /**
     * Code of the last game applied through setGameServers, so picking the same game again keeps
     * the current selections instead of resetting them.
     */
    private String input_game_last = "";
    private String score_unit = "";
    /**
     * Derived from score_unit in setCurGameContent and decides the quantity range.
     */
    private boolean isNeedDan = true;
    private String input_server = "";
    /**
     * Set to the chosen rank's id in the rank callback, then replaced by the id of that rank's
     * "prices" object in setPrice; empty means no rank is chosen and blocks confirm.
     */
    private String input_price_id = "";
    /**
     * Kept as a string because it is read from the wheel's "value_show" and sent as is;
     * clearPopShow resets it to "1".
     */
    private String input_num = "1";
    private String input_discount_id = "";
    /**
     * Either "coupon" or "activity" selects which request key carries input_discount_id in
     * getPriceRequest; any other value sends no discount.
     */
    private String input_discount_type = "";
    /**
     * Server-formatted total from the last successful price reply; it is parsed to a float only
     * when the payment popup is built.
     */
    private String total_price = "0";

    /**
     * The "prices" object of the chosen rank; null until a rank is picked, and setPrice does
     * nothing while it is null.
     */
    private JSONObject object_game_price;

    private JSONArray list_server = new JSONArray();
    private JSONArray list_dan = new JSONArray();

    /**
     * Receives the replies of the network requests made with this handler.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Holds the activity through a weak reference so queued replies cannot keep a destroyed
     * activity alive; messages arriving after collection are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CreateOrderActivity> activityRef;
        public UIHndler(CreateOrderActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateOrderActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);
        setActionBarTitle("极速匹配");

        initView();

        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject data) {
        // Ignores empty events; only the payment-finished operation closes the screen.
        if (data == null || data.size() == 0) {
            return;
        }
        String operation = JsonUtils.getJsonString(data,"operation");
        if ("hunter-pay_ok_smart".equals(operation)) {
            finish();
        }
    }

    private void initView() {
        // Game code passed by the caller, used later to preselect a game once the list loads.
        input_game = LXUtils.getIntentString(getIntent(), "game");

        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

        // The note counter shows the length computed by StringUtil.filterLen over a limit of 20,
        // and the LengthFilter caps the input at that same 20.
        String order_note = ed_order_note.getText().toString();
        ed_order_note.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(order_note) + "/" + "20");
        ed_order_note.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
        ed_order_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes the label only when the computed text differs, which avoids redundant
                // setText calls on every keystroke.
                String size_old = tv_input_size.getText().toString().trim();
                String size_new = StringUtil.filterLen(s.toString()) + "/" + "20";
                if (!size_old.equals(size_new)) {
                    tv_input_size.setText(size_new);
                }
            }
        });
        // The cursor is visible and the hint is hidden only while the soft keyboard is up, so the
        // idle field shows the hint instead of a caret.
        SoftKeyBoardListener.get()
                .setListener(this,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        ed_order_note.setCursorVisible(true);
                        ed_order_note.setHint("");
                        String checkStr = ed_order_note.getText().toString().trim();
                        if (StringUtil.isNotNull(checkStr)) {
                                // Places the caret after the trimmed text, capped at 20; for
                                // example "abc  " puts it after "c", before the trailing spaces.
                                ed_order_note.setSelection(checkStr.length() <= 20 ? checkStr.length() : 20);
                        }
                    }
                    @Override
                    public void keyBoardHide(int height) {
                        ed_order_note.setCursorVisible(false);
                        ed_order_note.setHint("简单说说你的要求");
                    }
                });

        // The game list loads asynchronously, so every picker except the note stays unbuilt until
        // the reply reaches handler.
        getGameInfo();
        setCanNext();
    }

    /* 选择游戏 */
    private void checkGame() {
        // With no games loaded, no game picker is built, and tapping the game row has nothing to
        // show.
        if (list_game == null || list_game.size() == 0) {
            return;
        }

        // Preselects the intent's game by code; an unmatched code falls back to index 0, the first
        // game, and an empty code preselects nothing.
        if (StringUtil.isNotNull(input_game)) {
            int pos = 0;
            for (int i = 0; i < list_game.size(); i++) {
                JSONObject object = JsonUtils.getJsonObject(list_game, i);
                String game = JsonUtils.getJsonString(object, "game");
                if (input_game.equals(game)) {
                    pos = i;
                    break;
                }
            }
            setGameServers(pos);
        }

        // A pick also stores the game code in SharedPreferences under "order_create_game" before
        // applying it.
        pickerView_game_three = WheelPickerUtil.get().onPickerView(this,"选择游戏", list_game, "title", new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        JSONObject object = JsonUtils.getJsonObject(list_game, options1);
                        String title = JsonUtils.getJsonString(object, "title");
                        input_game = JsonUtils.getJsonString(object, "game");
                        tv_game_name.setText(title);
                        SharedPreferencesUtil.setPrefString(CreateOrderActivity.this,
                                "order_create_game", input_game);
                        setGameServers(options1);
                    }
                });
    }

    /* 赋值当前游戏值 */
    private void setCurGameContent() {
        if (list_game == null || list_game.size() == 0) {
            return;
        }

        // Switching games invalidates the server, rank and quantity choices, so they are cleared
        // before the new game's pickers are built.
        clearPopShow();

        tv_price.setText("0.00");
        tv_original_price.setVisibility(View.GONE);

        JSONObject object_game = JsonUtils.getJsonObject(list_game, cur_game_position);
        if (object_game == null) {
            return;
        }
        input_game = JsonUtils.getJsonString(object_game, "game");
        input_game_name = JsonUtils.getJsonString(object_game, "title");
        score_unit = JsonUtils.getJsonString(object_game, "score_unit");

        checkServer(object_game);
        checkDan(object_game);

        // Games scored by "half" or "hour" get a 1 to 99 quantity wheel, and all others get 1 to
        // 10; for example, score_unit "hour" gives initWheel(99).
        isNeedDan = !"half".equals(score_unit) && !"hour".equals(score_unit);
        if (isNeedDan) {
            initWheel(10);
        } else {
            initWheel(99);
        }

        tv_description.setText(JsonUtils.getJsonString(object_game, "hunter_common_explain"));
        // Requests a price without a discount; input_price_id was just cleared by clearPopShow, so
        // this request carries an empty price_id.
        getPriceRequest(false);
    }

    /* 赋值游戏 */
    private void setGameServers(int position) {
        // The name label is refreshed on every call, but the expensive reset runs only when the
        // game code differs from input_game_last.
        JSONObject object_game = JsonUtils.getJsonObject(list_game, position);
        input_game = JsonUtils.getJsonString(object_game, "game");
        input_game_name = JsonUtils.getJsonString(object_game, "title");
        tv_game_name.setText(input_game_name);
        if (input_game_last.equals(input_game)) {
            return;
        }
        input_game_last = input_game;

        cur_game_position = position;
        setCurGameContent();
    }

    /* 选择大区 */
    private void checkServer(JSONObject object) {
        // Clears and refills the shared list in place, because the server picker callback reads
        // list_server by index.
        list_server.clear();
        JSONArray array_server = JsonUtils.getJsonArray(object, "servers");
        list_server.addAll(array_server);

        pickerView_server_3 = WheelPickerUtil.get().onPickerView(this,
                "选择大区", list_server, "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        JSONObject object = JsonUtils.getJsonObject(list_server, options1);
                        String title = JsonUtils.getJsonString(object, "title");
                        // The server's "code", not its title, is what confirm validates and sends.
                        input_server = JsonUtils.getJsonString(object, "code");
                        tv_server_name.setText(title);
                        setCanNext();
                    }
                });
    }

    /* 选择当前段位 */
    private void checkDan(JSONObject object) {
        list_dan.clear();
        JSONObject object_dans = JsonUtils.getJsonObject(object,"dans");
        // Captured final so the callback reads the "prices" object from the same array the picker
        // was built from.
        final JSONArray array_dan = JsonUtils.getJsonArray(object_dans,"hunter");
        list_dan.addAll(array_dan);

        pickerView_dan_1 = WheelPickerUtil.get().onPickerView(this,
                "当前段位", list_dan, "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        JSONObject object = JsonUtils.getJsonObject(list_dan, options1);
                        String title = JsonUtils.getJsonString(object, "title");
                        input_price_id = JsonUtils.getJsonInteger(object, "id") + "";
                        tv_dan_name.setText(title);

                        if (object_game_price != null) {
                            object_game_price = null;
                        }
                        // Looks up the chosen rank's "prices" object; setPrice then takes its "id"
                        // as the price id and requests a new total.
                        JSONObject object_dan = JsonUtils.getJsonObject(array_dan,options1);
                        object_game_price = JsonUtils.getJsonObject(object_dan, "prices");

                        setPrice();
                        setCanNext();
                    }
                });
    }

    /* 选择数量 */
    private void initWheel(int loop_count) {
        // Builds the entries 1 to loop_count; for example loop_count 10 gives "1" to "10" as
        // display values.
        final JSONArray array_num = new JSONArray();
        for (int i = 1; i <= loop_count; i++) {
            JSONObject object = new JSONObject();
            String num = i + "";
            object.put("value_show", num);
            object.put("code_get", i);
            array_num.add(object);
        }

        pickerView_num_5 = WheelPickerUtil.get().onPickerView(this,
                "选择数量", array_num, "value_show",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        JSONObject object = JsonUtils.getJsonObject(array_num, options1);
                        input_num = JsonUtils.getJsonString(object, "value_show");
                        // Requests a new price only when a rank price is already loaded; before a
                        // rank is picked, only the quantity label changes.
                        setPrice();
                        tv_num.setText(input_num);
                    }
                });
    }

    /* 选择优惠 */
    private void checkDiscount(JSONArray array) {
        pickerView_discount = WheelPickerUtil.get().onPickerView(this,
                "选择优惠", array, "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int options1) {
                        JSONObject object = JsonUtils.getJsonObject(array, options1);
                        // An offer marked "N" is rejected with a toast, and the previous discount
                        // selection and price stay in place.
                        String can_use = JsonUtils.getJsonString(object, "can_use");
                        if ("N".equals(can_use)) {
                            ToastUtils.toastShort("未满足当前优惠条件");
                            return;
                        }
                        String title = JsonUtils.getJsonString(object, "title");
                        // The offer's "name" serves as its id, and discount_type decides whether
                        // it is sent as coupon_id or activity.
                        input_discount_id = JsonUtils.getJsonString(object, "name");
                        input_discount_type = JsonUtils.getJsonString(object, "discount_type");
                        tv_discount.setText(title);
                        // Passes true so the chosen discount is included in the price request.
                        getPriceRequest(true);
                    }
                });
    }

    public void click(View view) {
        /* 防止重复点击 */
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_sure:
                // When the tourist check returns true, the confirm flow stops here.
                if (TouristUtils.get().checkGoNext(this, "finish","")) {
                    return;
                }
                if (StringUtil.isNull(input_server)) {
                    ToastUtils.toastShort("请选择大区");
                    return;
                }
                if (StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                }
                // The popup captures the total and every selection at the moment it is first
                // built, and later clicks only show it again.
                if (popupOrderPay == null) {
                    popupOrderPay = new PopupOrderPay(CreateOrderActivity.this, "order",
                            "", LXUtils.getFloat(total_price), "",
                            input_game, input_server, input_price_id, input_num, input_discount_type, input_discount_id,
                            "", ed_order_note.getText().toString().trim(), "");
                    popupOrderPay.setListener(new PopupOrderPay.onPayOkListener() {
                        @Override
                        public void onSuccess(String payType, String payId, String payOrderNo, String amount) {
                            // A successful payment opens MatchOrderActivity with the returned
                            // order number and closes this screen.
                            Intent intent = new Intent(CreateOrderActivity.this, MatchOrderActivity.class);
                            intent.putExtra("order_no",payOrderNo);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClose() {
                            popupOrderPay = null;
                            finish();
                        }
                    });
                }
                // Shows the popup only when the static PopupOrderPay.isOrderPay flag is false and
                // the activity is not finishing.
                if (!PopupOrderPay.isOrderPay && !isFinishing()) {
                    popupOrderPay.show();
                }
                break;
            case R.id.ll_select_game:
                SoftKeyBoardListener.get().hintKbTwo(CreateOrderActivity.this);
                WheelPickerUtil.get().onWheelShow(pickerView_game_three);
                break;
            /* 选择大区 */
            case R.id.ll_select_server:
                SoftKeyBoardListener.get().hintKbTwo(CreateOrderActivity.this);
                // If the games have not loaded yet, this reloads them, shows a wait toast and
                // stops.
                if (checkDataIsNull(true)) {
                    return;
                }
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                if (list_server == null || list_server.size() == 0) {
                    ToastUtils.toastShort(getResources().getString(R.string.toast_game_no_setting));
                    return;
                }
                /* 无法显示时重新加载当前游戏后再显示 */
                if (!WheelPickerUtil.get().onWheelShow(pickerView_server_3)) {
                    setCurGameContent();
                    WheelPickerUtil.get().onWheelShow(pickerView_server_3);
                }
                break;
            /* 选择当前段位 */
            case R.id.ll_select_dan:
                SoftKeyBoardListener.get().hintKbTwo(CreateOrderActivity.this);
                if (checkDataIsNull(true)) {
                    return;
                }
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                if (list_dan == null || list_dan.size() == 0) {
                    ToastUtils.toastShort(getResources().getString(R.string.toast_game_no_setting));
                    return;
                }
                /* 无法显示时重新加载当前游戏后再显示 */
                if (!WheelPickerUtil.get().onWheelShow(pickerView_dan_1)) {
                    setCurGameContent();
                    WheelPickerUtil.get().onWheelShow(pickerView_dan_1);
                }
                break;
            /* 选择数量 */
            case R.id.ll_select_count:
                SoftKeyBoardListener.get().hintKbTwo(CreateOrderActivity.this);
                // No preconditions are checked here; the quantity picker exists only after a game
                // has been applied.
                WheelPickerUtil.get().onWheelShow(pickerView_num_5);
                break;
            case R.id.ll_select_discount:
                SoftKeyBoardListener.get().hintKbTwo(CreateOrderActivity.this);
                // A discount depends on the rank's price, so both a game and a rank are required
                // first.
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }
                if (StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                }

                WheelPickerUtil.get().onWheelShow(pickerView_discount);
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reapplied each time the screen becomes visible again.
        setCanNext();

        // When LxStorageUtils.isGoFeature returns true, opens the feature list for the current
        // game, passing its code, name and type "score".
        if (LxStorageUtils.isGoFeature(this)) {
            Intent feature = new Intent(CreateOrderActivity.this, FeatureListActivity.class);
            feature.putExtra("game", input_game);
            feature.putExtra("type", "score");
            feature.putExtra("game_name", input_game_name);
            startActivity(feature);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the foreground
        // period.
        MobclickAgent.onPageStart("page_gexinpipeiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gexinpipeiye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the activity window, then drops pending
        // replies and unregisters from EventBus.
        if (popupOrderPay != null) {
            popupOrderPay.dismiss();
            popupOrderPay = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void setCanNext() {
        // Sets the same background on every call, whatever is selected.
        btn_sure.setBackgroundResource(R.drawable.ic_bg_btn);
    }

    private boolean checkDataIsNull(boolean isToast) {
        // Returns true when the game list is empty and starts a new load in that case; isToast
        // only controls the wait message.
        if (list_game.size() == 0) {
            getGameInfo();
            if (isToast) {
                ToastUtils.toastShort("数据加载中,请稍等!");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends an empty body; the reply is handled in handler, where the game list is read.
     */
    public void getGameInfo() {
        org.json.JSONObject data = new org.json.JSONObject();
        LxRequest.getInstance().request(this,
                WebUrl.ORDER_GAME_CONDITION,data,handler,1, true,"");
    }

    public void getPriceRequest(boolean isRequest) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("game",input_game);
            data.put("price_id", input_price_id);
            data.put("num", input_num);
            // Marks the request as a price query; the reply is handled in handler, where the price
            // fields are read.
            data.put("get_price", "1");
            // The discount is attached only when isRequest is true; game changes and rank or
            // quantity changes send false and let the server choose a default discount.
            if (isRequest) {
                if ("coupon".equals(input_discount_type)) {
                    data.put("coupon_id", input_discount_id);
                } else if ("activity".equals(input_discount_type)) {
                    data.put("activity", input_discount_id);
                }
            }
        } catch (JSONException e) {
            // org.json put fails only on invalid values, so any failure is logged and the request
            // is still sent.
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this,
                WebUrl.ORDER_BOSS_ESTABLISH,data,handler,2, false,"");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object_game = (JSONObject) msg.obj;
                // A status of 0 means success; any other status shows the server's message and
                // leaves the current list in place.
                int status_game = object_game.getInteger("status");
                if (status_game == 0) {
                    // Replaces the list in place because the game picker callback reads list_game
                    // by index.
                    list_game.clear();
                    JSONObject data = object_game.getJSONObject("data");
                    JSONArray array_game = JsonUtils.getJsonArray(data, "score_games");
                    list_game.addAll(array_game);
                    checkGame();
                } else {
                    String msg_error = JsonUtils.getJsonString(object_game, "message");
                    ToastUtils.toastShort(msg_error);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject object_price = (JSONObject) msg.obj;
                int status_price = object_price.getInteger("status");
                if (status_price == 0) {
                    ll_price.setVisibility(View.VISIBLE);
                    JSONObject data = JsonUtils.getJsonObject(object_price, "data");

                    // Missing totals default to "0.00", and that default is what the popup later
                    // parses.
                    total_price = JsonUtils.getJsonString(data, "total_price", "0.00");
                    tv_price.setText(total_price);
                    String subtotal_price = JsonUtils.getJsonString(data, "subtotal_price", "0.00");
                    // The struck-through original price appears only when the subtotal differs
                    // from the total and is not empty; for example, total 90.00 with subtotal
                    // 100.00 shows "100.00币".
                    if (total_price.equals(subtotal_price)) {
                        tv_original_price.setVisibility(View.GONE);
                    } else {
                        if (StringUtil.isNotNull(subtotal_price)) {
                            tv_original_price.setText(subtotal_price + "币");
                            tv_original_price.setVisibility(View.VISIBLE);
                        } else {
                            tv_original_price.setVisibility(View.GONE);
                        }
                    }

                    String has_discount = JsonUtils.getJsonString(data, "has_discount", "N");
                    if ("Y".equals(has_discount)) {
                        ll_select_discount.setVisibility(View.VISIBLE);
                        // The server's default discount becomes the current selection, and the
                        // picker is rebuilt only when offers are listed, so an empty list keeps
                        // the previous picker.
                        input_discount_type = JsonUtils.getJsonString(data, "discount_default_type");
                        input_discount_id = JsonUtils.getJsonString(data, "discount_default_name");
                        String discount_select = JsonUtils.getJsonString(data, "discount_select");
                        tv_discount.setText(discount_select);
                        JSONArray order_discount = JsonUtils.getJsonArray(data, "order_discount");
                        if (order_discount != null && order_discount.size() != 0) {
                            checkDiscount(order_discount);
                        }
                    } else {
                        ll_select_discount.setVisibility(View.GONE);
                        // Without a discount, the fields are cleared so the next request and the
                        // popup carry none.
                        input_discount_type = "";
                        input_discount_id = "";
                    }
                } else {
                    // A failed price reply resets only the display, and total_price keeps its
                    // previous value.
                    tv_price.setText("0.00");
                    tv_original_price.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void clearPopShow() {
        // Resets the server, rank, price and quantity selections together, but leaves the discount
        // fields as they are.
        object_game_price = null;
        input_server = "";
        input_num = "1";
        input_price_id = "";
        tv_server_name.setText("");
        tv_dan_name.setText("");

        input_num = "1";
        tv_num.setText("1");

        setCanNext();
    }
    /* 更新价格 */
    private void setPrice() {
        // Runs only after a rank is picked, because the price id comes from that rank's "prices"
        // object.
        if (object_game_price == null) {
            return;
        }
        input_price_id = JsonUtils.getJsonInteger(object_game_price, "id") + "";
        getPriceRequest(false);
    }
}
