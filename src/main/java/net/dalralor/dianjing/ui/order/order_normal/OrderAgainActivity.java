/*
 * Confirms an order for a hunter's service and collects its options before payment. It runs in one
 * of three modes, taken from the intent's "type": "score" and "play" load the hunter's game list,
 * and any other type loads a single goods item. Server replies arrive on a Handler and are split
 * by message code. They fill shared fields such as the game, server code, price id, count, time
 * and discount, and they rebuild the option pickers, which write back into those same fields. Each
 * change of game, rank, count or discount sends a new price request, so total_price follows the
 * latest choice. Submitting checks the fields, asks the server whether booking is allowed when the
 * hunter is not listening, and then opens PopupOrderPay; payment events from EventBus close the
 * screen.
 */
package net.dalralor.dianjing.ui.order.order_normal;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.BeanDate;
import net.dalralor.dianjing.bean.InfoGoods;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupOrderPay;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class OrderAgainActivity extends BaseActivity {

    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_feature_title)
    TextView tv_feature_title;
    @BindView(R.id.tv_feature_desc)
    TextView tv_feature_desc;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    @BindView(R.id.tv_unit_price)
    TextView tv_unit_price;
    @BindView(R.id.tv_score_desc)
    MarqueeTextView tv_score_desc;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.tv_server_name)
    TextView tv_server_name;
    @BindView(R.id.tv_dan_name)
    TextView tv_dan_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ed_order_note)
    EditText ed_order_note;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.ll_select_game)
    LinearLayout ll_select_game;
    @BindView(R.id.ll_select_server)
    LinearLayout ll_select_server;
    @BindView(R.id.ll_select_count)
    LinearLayout ll_select_count;
    @BindView(R.id.ll_select_dan)
    LinearLayout ll_select_dan;
    @BindView(R.id.ll_select_time)
    LinearLayout ll_select_time;
    @BindView(R.id.ll_select_discount)
    LinearLayout ll_select_discount;

    /**
     * Set only in feature mode, by the goods reply (code 2119). checkUnitPrice reads goods.price
     * in that mode, so it must only be called after this field is set.
     */
    private InfoGoods goods; //陪玩服务的对象

    /**
     * Each picker below is created by a builder method once its data is known, and is replaced
     * whenever that data changes. Each one stays null until its builder has run.
     */
    private OptionsPickerView pickerView_game;
    private OptionsPickerView pickerView_server;
    private OptionsPickerView pickerView_num_6;
    private OptionsPickerView pickerView_dan_3;
    private OptionsPickerView pickerView_time;
    private OptionsPickerView pickerView_discount;

    /**
     * The "data" object of the hunter detail reply. setGame returns early while this is still
     * null.
     */
    private JSONObject object_data;
    /**
     * Built by the time picker as "dayKey HH:mm". It stays empty until a slot is picked, and
     * submitting requires it while is_listened is "N".
     */
    private String input_server_at = "";
    /**
     * Holds the "value_show" text of the chosen count, so it can also be "520" or "1314".
     * clearSelection resets it to "1".
     */
    private String input_game_num = "1"; // 数量
    private String input_hunter_id = "";
    private String input_game = "";
    /**
     * The last game picked in the game picker. Its listener compares against this field, so
     * picking the same game again keeps the server, rank and count. It starts empty even when
     * input_game came from the intent, so the first pick of that same game still clears the
     * selections.
     */
    private String input_game_last = "";

    /**
     * Empty means not chosen. Submission in "score" mode requires both the server code and the
     * price id.
     */
    private String input_server_code = "";
    private String input_price_id = "";
    /**
     * Unit price text shown as "<price>币/<unit>"; it is display only, since the total comes from
     * the server.
     */
    private String input_unit_price = "";

    public String input_goods_id = "";
    /**
     * Taken from the price reply. It is turned into a float only when the payment popup is
     * created.
     */
    private String total_price = "";//订单计算的总价格

    private JSONArray list_game = new JSONArray();
    private JSONArray list_server = new JSONArray();
    private JSONArray list_dan = new JSONArray();

    /**
     * Three-level data for the time picker: days, then the hour titles of each day, then the
     * minute titles of each hour. All three are rebuilt together in initWheel_Time.
     */
    private List<BeanDate> list_days = new ArrayList<>();
    private List<List<String>> list_hour = new ArrayList<>();
    private List<List<List<String>>> list_minute = new ArrayList<>();

    /**
     * Last confirmed positions in the time picker. They are passed back in when the picker is
     * rebuilt, so it reopens on the previous choice.
     */
    private int tPosition1 = 0;
    private int tPosition2 = 0;
    private int tPosition3 = 0;

    /**
     * Set by the listened reply or by the goods reply. "Y" hides the time row and skips the
     * appointment check on submit.
     */
    private String is_listened = "N"; // 是否侦听中
    private String is_appointed = "N"; // 是否已经预约过

    /**
     * The default values come from the price reply; picking a discount overwrites them. They are
     * sent to the price request only when that request is made with isSelectDiscount set to true.
     */
    private String input_discount_id = "";
    private String input_discount_type = "";
    private String input_dispatch_id = "";//打手的推广链接id

    //score 铭文  play 陪玩
    private String type = "";//上个页面传递过来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_again);
        // EventBus throws if the same subscriber registers twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setActionBarTitle("确认订单");
        // initView reads "type" from the intent, so it must run before the branch below that tests
        // type.
        initView();
        // Hunter modes start with the hunter detail request. Every other mode asks for the feature
        // price and the goods details at the same time.
        if ("score".equals(type) || "play".equals(type)) {
            getHunterDetail();
        } else {
            getFeatureRequest(false);
            getGoodsInfoRequest();
        }
    }

    /**
     * Payment results posted on EventBus. Either of the two success groups closes this screen, and
     * any other operation, or an empty object, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject object) {

        if (object == null || object.size() == 0) {
            return;
        }
        String operation = JsonUtils.getJsonString(object, "operation");
        if ("hunter-pay_ok_appointment".equals(operation) || "feature-pay_ok_appointment".equals(operation)) {
            finish();
        } else if ("hunter-pay_ok_belong".equals(operation) || "feature-pay_ok".equals(operation)) {
            finish();
        }
    }

    private void initView() {
        StatusBarUtil.setWhiteStatus(this);
        // type has to be read before checkType, which switches on it to choose the visible rows.
        type = LXUtils.getIntentString(getIntent(), "type"); // score 铭文  play 陪玩
        if ("score".equals(type) || "play".equals(type)) {
            input_hunter_id = LXUtils.getIntentString(getIntent(), "hunter_id");
            input_game = LXUtils.getIntentString(getIntent(), "game");
        } else {
            input_goods_id = LXUtils.getIntentString(getIntent(), "goods_id");
        }
        // Read in every mode. It is only passed on to the payment popup.
        input_dispatch_id = LXUtils.getIntentString(getIntent(), "dispatch_id"); // 传递参数

        checkType();

        // Strikes through the original price, so it reads as the price before the discount.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
        String contents = ed_order_note.getText().toString();
        ed_order_note.setCursorVisible(false);//隐藏光标
        // The counter shows the filtered length over 20, for example "0/20" for an empty note.
        tv_input_size.setText(StringUtil.filterLen(contents) + "/" + 20);

        //限制最多输入20个字
        ed_order_note.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
        ed_order_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text is only replaced when it changes, so typing does not reset the
                // same text again.
                String inputTxtSize = tv_input_size.getText().toString().trim();
                String stringNew = StringUtil.filterLen(s.toString()) + "/" + 20;
                if (!inputTxtSize.equals(stringNew)) {
                    tv_input_size.setText(stringNew);
                }
            }
        });

        // The cursor and the hint are only swapped while the soft keyboard is visible, so the
        // closed note shows the hint with no cursor.
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_order_note.setCursorVisible(true);//可见光标
                ed_order_note.setHint("");
                String inputContent = ed_order_note.getText().toString().trim();
                if (StringUtil.isNotNull(inputContent)) {
                    // Puts the cursor after the trimmed text, capped at 20, so it stays inside the
                    // 20-character limit.
                    ed_order_note.setSelection(inputContent.length() <= 20 ? inputContent.length() : 20);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_order_note.setCursorVisible(false);//隐藏光标
                ed_order_note.setHint("简单说说你的要求");
            }
        });
    }

    public void click(View view) {
        // Repeated taps within the ClickUtils window are dropped, so one tap opens only one picker
        // or one request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_select_game:
                // Each picker branch hides the keyboard first, so the wheel is not drawn beneath
                // it.
                SoftKeyBoardListener.get().hintKbTwo(this);
                WheelPickerUtil.get().onWheelShow(pickerView_game); //弹出游戏的pickerView
                break;
            case R.id.ll_select_server:
                SoftKeyBoardListener.get().hintKbTwo(this);
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_server); //弹出游戏服务器的pickerView
                break;
            case R.id.ll_select_count:
                SoftKeyBoardListener.get().hintKbTwo(this);
                WheelPickerUtil.get().onWheelShow(pickerView_num_6); // 弹出选择数量的pickerView
                break;
            case R.id.ll_select_time:
                SoftKeyBoardListener.get().hintKbTwo(this);
                // When the hunter is listening no time is needed, so the time row does nothing.
                if ("Y".equals(is_listened)) {
                    return;
                }
                // Rebuilt on every open, so today's slots are checked against the current time
                // each time.
                initWheel_Time();
                WheelPickerUtil.get().onWheelShow(pickerView_time); //弹出时间的pickerView
                break;
            case R.id.ll_select_dan:
                SoftKeyBoardListener.get().hintKbTwo(this);
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_dan_3);
                break;
            case R.id.ll_select_discount:
                SoftKeyBoardListener.get().hintKbTwo(this);
                // In hunter modes the discount picker needs a game first. In "score" mode it also
                // needs a rank, because the price depends on it.
                if (("score".equals(type) || "play".equals(type)) && StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                } else if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_discount); //弹出优惠的pickerView
                break;
            case R.id.tv_submit:
                // If TouristUtils.checkGoNext returns true, submission stops here.
                if (TouristUtils.get().checkGoNext(this, "finish", "")) {
                    return;
                }
                // The checks run in order: game, then server, then rank, then service time. Only
                // the first missing field is reported.
                if (("score".equals(type) || "play".equals(type)) && StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                } else if ("score".equals(type) && StringUtil.isNull(input_server_code)) {
                    ToastUtils.toastShort("请选择大区");
                    return;
                } else if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                } else if ("N".equals(is_listened) && StringUtil.isNull(input_server_at)) {
                    ToastUtils.toastShort("请选择服务时间");
                    return;
                } else if ("N".equals(is_listened)) { // 打手未被侦听
                    checkAppointment();
                    return;
                }
                openOrderPay();
                break;
        }
    }

    private PopupOrderPay popupOrderPay;

    private void openOrderPay() {
        // The popup is built once with the field values of that moment and then reused. onClose
        // clears it, so the next submit builds it again from the current selections.
        if (popupOrderPay == null) {
            if ("play".equals(type) || "score".equals(type)) {
                // The hunter form sends "play" only in "play" mode and an empty string in "score"
                // mode. Both forms pass the trimmed note and the chosen service time.
                popupOrderPay = new PopupOrderPay(this, "order", "play".equals(type) ? "play" : "", LXUtils.getFloat(total_price),
                        input_hunter_id, input_game, input_server_code, input_price_id, input_game_num, input_discount_type,
                        input_discount_id, input_dispatch_id, ed_order_note.getText().toString().trim(), input_server_at);
            } else {
                popupOrderPay = new PopupOrderPay(this, "feature", LXUtils.getFloat(total_price), input_hunter_id, input_goods_id,
                        input_game_num, input_discount_type, input_discount_id, input_dispatch_id, ed_order_note.getText().toString().trim(),
                        input_server_at);
            }
            popupOrderPay.setListener(new PopupOrderPay.onPayOkListener() {
                @Override
                public void onSuccess(String orderId, String orderStatus, String orderAction, String is_appint) {
                    if (popupOrderPay != null) {
                        popupOrderPay.dismiss();
                    }
                    // Opens the order detail only when the hunter is listening or the popup
                    // reports is_appint as "N". In every case the screen then finishes.
                    if ("Y".equals(is_listened) || "N".equals(is_appint)) { // is_listen (是否侦听) Y 侦听中 N 未被侦听   is_appoint 是否已经预约
                        LxStorageUtils.goOrderDetail(OrderAgainActivity.this, orderId, orderStatus, orderAction);
                    }
                    finish();
                }

                @Override
                public void onClose() {
                    popupOrderPay = null;
                }
            });
        }
        // Showing is skipped while PopupOrderPay.isOrderPay is set, or while the activity is
        // finishing.
        if (!PopupOrderPay.isOrderPay && !isFinishing()) {
            popupOrderPay.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Updates the submit button style each time the screen becomes visible again.
        setCanNext(); //设置购买是否可用
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts and ends the analytics page timing, paired with the calls in onPause.
        MobclickAgent.onPageStart("page_putongdingdanye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_putongdingdanye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup before the activity goes away.
        if (popupOrderPay != null) {
            popupOrderPay.dismiss();
            popupOrderPay = null;
        }
        // Removes the pending delayed finish from doNotPlaceOrder and any queued replies, so none
        // run after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    // 检查服务类型
    private void checkType() {
        // Sets which rows are visible for each mode. A type outside these three cases leaves the
        // layout's default visibility.
        switch (type) {
            case "score": // 铭文
                tv_score_desc.setVisibility(View.VISIBLE);

                ll_title.setVisibility(View.GONE);
                ll_select_game.setVisibility(View.VISIBLE);
                ll_select_server.setVisibility(View.VISIBLE);
                ll_select_dan.setVisibility(View.VISIBLE);
                ll_select_count.setVisibility(View.VISIBLE);
                break;
            case "play": // 陪玩
                tv_score_desc.setVisibility(View.GONE);

                ll_title.setVisibility(View.GONE);
                ll_select_game.setVisibility(View.VISIBLE);
                ll_select_server.setVisibility(View.GONE);
                ll_select_dan.setVisibility(View.GONE);
                ll_select_count.setVisibility(View.VISIBLE);
                break;
            case "feature":
                tv_score_desc.setVisibility(View.GONE);

                ll_title.setVisibility(View.VISIBLE);
                ll_select_game.setVisibility(View.GONE);
                ll_select_server.setVisibility(View.GONE);
                ll_select_dan.setVisibility(View.GONE);
                ll_select_count.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 根据类型获取游戏列表  如果是铭文 陪玩 需要获取游戏列表
    private void setGame() {
        // Nothing happens until the hunter detail reply has stored object_data.
        if (object_data == null) {
            return;
        }
        switch (type) {
            case "play": //陪玩
                list_game.clear();
                // The games come from "girl_detail" in "play" mode and from "hunter_detail" in
                // "score" mode. An empty array means no order can be placed, and the screen closes
                // after a toast.
                JSONArray array_game = JsonUtils.getJsonArray(object_data, "girl_detail");
                if (array_game.size() == 0) { // 如果没有游戏了 提示大神资质不可用，不可下单
                    doNotPlaceOrder("大神资质暂时不可用!不可下单");
                } else {
                    list_game.addAll(array_game);
                }
                break;
            case "score": //铭文
                list_game.clear();
                JSONArray array_game2 = JsonUtils.getJsonArray(object_data, "hunter_detail");
                if (array_game2.size() == 0) {
                    doNotPlaceOrder("大神资质暂时不可用!不可下单");
                } else {
                    list_game.addAll(array_game2);
                }
                break;
        }
        // Runs even when the list is empty, so the game picker is still built, only with no
        // entries.
        checkGame(type); //检查游戏 判断是否是陪玩或者铭文  设置大区 段位 以及价格的信息
    }

    // 根据当前的游戏名称 获取游戏的具体信息
    private JSONObject getGameJson() {
        // A linear search on "name". It returns null when input_game is empty or matches no entry,
        // and on a match it also shows that game's title.
        if (StringUtil.isNotNull(input_game)) {
            for (int i = 0; i < list_game.size(); i++) {
                JSONObject object_game_sub = JsonUtils.getJsonObject(list_game, i);
                if (input_game.equals(JsonUtils.getJsonString(object_game_sub, "name"))) {
                    tv_game_name.setText(JsonUtils.getJsonString(object_game_sub, "title"));
                    return object_game_sub;
                }
            }
        }
        return null;
    }

    /**
     * The type parameter shadows the field with the same value. The listeners below capture it, so
     * they keep the mode that was active when they were built.
     */
    private void checkGame(final String type) {
        if ("score".equals(type) || "play".equals(type)) {
            JSONObject gameObject = getGameJson();
            // A non-null result means the game passed in the intent was found, so its price,
            // servers, ranks and count wheel are set up at once. Otherwise the unit price row is
            // hidden until a game is picked.
            if (gameObject != null) {
                tv_game_name.setText(JsonUtils.getJsonString(gameObject, "title"));
                tv_price.setText("0.00");
                checkUnitPrice(gameObject, type); // 设置单价
                checkServer(gameObject, type); //设置服务器的
                checkDan(gameObject, type); //设置段位
                setUnit(gameObject);
            } else {
                tv_unit_price.setVisibility(View.GONE);
            }
            // The picker lists games by "title". Its listener stores "name" as the game key and
            // rebuilds everything that depends on the game.
            pickerView_game = WheelPickerUtil.get().onPickerView(this, "选择游戏", list_game, "title",
                    new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            JSONObject object = JsonUtils.getJsonObject(list_game, position);
                            String title = JsonUtils.getJsonString(object, "title");
                            String name = JsonUtils.getJsonString(object, "name");
                            tv_game_name.setText(title);
                            if (!input_game_last.equals(name)) {
                                input_game = name;
                                input_game_last = name;
                                tv_price.setText("0.00");
                                checkUnitPrice(object, type);
                                checkServer(object, type);
                                checkDan(object, type);
                                // Called before setUnit, so the new price request is sent with the
                                // count already reset to "1" and with no rank.
                                clearSelection();
                                setUnit(object);
                            }
                        }
                    });
        }
    }

    private void checkUnitPrice(JSONObject object, String type) {
        // In "score" mode the unit price stays hidden until a rank is chosen, because the price
        // depends on the rank.
        tv_unit_price.setVisibility("score".equals(type) && StringUtil.isNull(input_price_id) ? View.GONE : View.VISIBLE);
        String unit_name = "";
        if ("play".equals(type)) {
            // For example, "play_price" of "30.00" is shown as "30.00币/" followed by the unit
            // description. A missing price falls back to "0.00".
            input_unit_price = JsonUtils.getJsonString(object, "play_price", "0.00");
            unit_name = JsonUtils.getJsonString(object, "play_unit__desc");
        } else if ("score".equals(type)) {
            // A "score" unit price comes from the "prices" entry whose id matches the chosen rank.
            JSONArray array = JsonUtils.getJsonArray(object, "prices");
            input_unit_price = getPrice(array, input_price_id);
            unit_name = JsonUtils.getJsonString(object, "score_unit__desc");
        } else if ("feature".equals(type)) {
            // The feature branch does not read the object, which is why the goods reply passes
            // null.
            input_unit_price = goods.price;
            unit_name = goods.unit__desc;
        }
        tv_unit_price.setText(input_unit_price + "币/" + unit_name);
    }

    /**
     * Finds the price of a rank by its id, comparing the id as a string. For example, priceId "12"
     * matches the entry with id 12. An empty id, an empty array or no match each return "0.00".
     */
    private String getPrice(JSONArray arrayDan, String priceId) {
        if (StringUtil.isNull(priceId)) {
            return "0.00";
        } else {
            if (arrayDan == null || arrayDan.size() == 0) {
                return "0.00";
            }
            for (int i = 0; i < arrayDan.size(); i++) {
                JSONObject sub = JsonUtils.getJsonObject(arrayDan, i);
                int id = JsonUtils.getJsonInteger(sub, "id");
                if (priceId.equals(String.valueOf(id))) {
                    return JsonUtils.getJsonString(sub, "price", "0.00");
                }
            }
            return "0.00";
        }
    }

    /**
     * Only "score" mode has servers. The picker shows "title" and stores "code" as the selected
     * server.
     */
    private void checkServer(final JSONObject object, final String type) {
        if ("score".equals(type)) {
            list_server.clear();
            JSONArray servers = JsonUtils.getJsonArray(object, "servers");
            list_server.addAll(servers);
            pickerView_server = WheelPickerUtil.get().onPickerView(this, "选择大区", list_server, "title",
                    new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            JSONObject object_server = JsonUtils.getJsonObject(list_server, position);
                            String title = JsonUtils.getJsonString(object_server, "title");
                            input_server_code = JsonUtils.getJsonString(object_server, "code");
                            tv_server_name.setText(title);
                            // Updates the button style, since the server is one of the conditions
                            // for submitting.
                            setCanNext();
                        }
                    });
        }
    }

    /**
     * Ranks are the game's "prices" entries. The picker shows their "title", and a rank's id
     * becomes input_price_id.
     */
    private void checkDan(final JSONObject object, final String type) {
        if ("score".equals(type)) {
            list_dan.clear();
            JSONArray prices = JsonUtils.getJsonArray(object, "prices");
            list_dan.addAll(prices);
            pickerView_dan_3 = WheelPickerUtil.get().onPickerView(this, "选择段位", list_dan, "title",
                    new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            JSONObject objectDan = JsonUtils.getJsonObject(list_dan, position);
                            String title = JsonUtils.getJsonString(objectDan, "title");
                            int id = JsonUtils.getJsonInteger(objectDan, "id");
                            // An id of 0, which means the entry has no id, counts as no rank and
                            // keeps input_price_id empty.
                            input_price_id = id != 0 ? ("" + id) : "";
                            tv_dan_name.setText(title);
                            checkUnitPrice(object, type); // 根据段位id查找对应的价格
                            // isSelectDiscount is false here, so no discount is sent and the reply
                            // sets the default discount again.
                            getPriceRequest(false);
                            setCanNext();
                        }
                    });
        }
    }

    /**
     * Chosen in setUnit from the game's score_unit. It is only read by getPriceRequest in "score"
     * mode, to decide whether to send price_id or action "init".
     */
    private boolean isNeedDan = true;

    /**
     * Builds the count picker with 1 to theNum. For example, 10 gives the ten options "1" to "10".
     */
    private void initWheel(int theNum) {
        final JSONArray options = new JSONArray();
        for (int j = 1; j <= theNum; j++) {
            JSONObject object = new JSONObject();
            object.put("value_show", "" + j);
            object.put("code_get", j);
            options.add(object);
        }

        if ("score".equals(type) || "play".equals(type)) {// 陪玩 铭文
            // In hunter modes, a 99 wheel gets two more options, 520 and 1314, so it has 101
            // entries. Feature mode also uses 99 but gets no extras.
            if (theNum == 99) {
                JSONObject object_520 = new JSONObject();
                object_520.put("value_show", "520");
                object_520.put("code_get", 520);
                options.add(object_520);

                JSONObject object_1314 = new JSONObject();
                object_1314.put("value_show", "1314");
                object_1314.put("code_get", 1314);
                options.add(object_1314);
            }
        }

        pickerView_num_6 = WheelPickerUtil.get().onPickerView(this, "选择数量", options, "value_show",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int position) {
                        JSONObject object = JsonUtils.getJsonObject(options, position);
                        // The shown text is stored as the count. A new price is then requested
                        // from the endpoint of the current mode.
                        input_game_num = JsonUtils.getJsonString(object, "value_show");
                        tv_num.setText(input_game_num);
                        if ("score".equals(type) || "play".equals(type)) {
                            getPriceRequest(false);
                        } else {
                            getFeatureRequest(false);
                        }
                    }
                });
    }

    private void initWheel_Time() {
        // Rebuilt on every call, so today's list only has slots that DateUtil.compare allows at
        // that moment.
        list_days = parseData();//时间对象 日:时:分
        list_hour.clear();
        list_minute.clear();
        // Flattens each day's hours and minutes into title lists, at the same indices as
        // list_days, for the three-level picker.
        for (int i = 0; i < list_days.size(); i++) {
            List<String> hour_1 = new ArrayList<>();
            List<List<String>> min_2 = new ArrayList<>();
            for (int j = 0; j < list_days.get(i).getEntitys().size(); j++) {
                hour_1.add(list_days.get(i).getEntitys().get(j).getTitle());
                List<String> min_3 = new ArrayList<>();
                for (int k = 0; k < list_days.get(i).getEntitys().get(j).getChilds().size(); k++) {
                    min_3.add(list_days.get(i).getEntitys().get(j).getChilds().get(k).getTitle());
                }
                min_2.add(min_3);
            }
            list_hour.add(hour_1);
            list_minute.add(min_2);
        }
        pickerView_time = WheelPickerUtil.get().onPickerTimeView(this, "服务时间", list_days, list_hour, list_minute,
                tPosition1, tPosition2, tPosition3, new WheelPickerUtil.OnWheelThreeSelectListener() {
                    @Override
                    public void onWheelSelect(int options1, int options2, int options3) {
                        // Today may have no slots left, so a selection on an empty day is refused
                        // and the old choice is kept.
                        if (list_days.get(options1).getEntitys().isEmpty()) {
                            ToastUtils.toastShort("请选择服务时间");
                            return;
                        }
                        tPosition1 = options1;
                        tPosition2 = options2;
                        tPosition3 = options3;
                        String title = list_days.get(tPosition1).getTitle();
                        String dayKey = list_days.get(tPosition1).getKey(); //2018-10-10
                        String hourKey = list_days.get(tPosition1).getEntitys().get(tPosition2).getKey();//20
                        String minKey = list_days.get(tPosition1).getEntitys().get(tPosition2).getChilds().get(tPosition3).getKey();//30
                        // For example, a day key, hour key "20" and minute key "30" give "<dayKey>
                        // 20:30". The display uses the day title, such as "今天 20:30".
                        input_server_at = dayKey + " " + hourKey + ":" + minKey; //日期 小时 分钟
                        tv_time.setText(title + " " + hourKey + ":" + minKey);  //日期标题 小时 分钟
                    }
                });
    }

    // 获取具体的小时时间
    public List<BeanDate> parseData() {
        // Always returns three days, each with its hours grouped by parseEntity.
        List<BeanDate> listDays = new ArrayList<>();
        for (int i = 0; i < 3; i++) { //默认从今天 明天 后天  3 天
            if (i == 0) { //表示今天
                BeanDate beanDate = new BeanDate();
                beanDate.setKey(DateUtil.getToday()); //2018-10-10
                beanDate.setTitle("今天");
                /*遍历时间*/
                List<String> time_15 = new ArrayList<>();
                for (int j = 0; j < DateUtil.getTime15().size(); j++) {
                    // Only slots for which DateUtil.compare returns 0 or 1 are kept for today.
                    // Tomorrow and the day after keep the full getTime15 list.
                    int result = DateUtil.compare("HH:mm", DateUtil.getTime15().get(j), 0); //1：大  0：相等  -1: 小
                    if (result >= 0) {
                        time_15.add(DateUtil.getTime15().get(j));
                    }
                }
                List<BeanDate.Entity> entitys_1 = parseEntity(time_15);
                beanDate.setEntitys(entitys_1);
                listDays.add(beanDate);
            } else if (i == 1) {
                BeanDate beanDate2 = new BeanDate();
                beanDate2.setKey(DateUtil.getAfterDays(1)); // 2018-10-10
                beanDate2.setTitle("明天");
                List<BeanDate.Entity> entitys_2 = parseEntity(DateUtil.getTime15());
                beanDate2.setEntitys(entitys_2);
                listDays.add(beanDate2);
            } else if (i == 2) {
                BeanDate beanDate3 = new BeanDate();
                beanDate3.setKey(DateUtil.getAfterDays(2)); // 2018-10-10
                beanDate3.setTitle("后天");
                List<BeanDate.Entity> entitys_3 = parseEntity(DateUtil.getTime15());
                beanDate3.setEntitys(entitys_3);
                listDays.add(beanDate3);
            }
        }
        return listDays;
    }

    // 数组中的小时是否存在
    public int isInArray(String key, List<BeanDate.Entity> entitys) {
        // Linear search by key. It returns the index, or -1 when no entry has that key.
        for (int x = 0; x < entitys.size(); x++) {
            if (key.equals(entitys.get(x).getKey())) {
                return x;
            }
        }
        return -1;
    }

    // 先判断某天 小时是否存在，如果不存在则新建小时并存储分钟 如果已经存在则只存储分钟
    public List<BeanDate.Entity> parseEntity(List<String> selectTime15) {
        // Groups "HH:mm" strings by hour, keeping the order in which hours first appear. For
        // example, "20:00", "20:15" and "21:00" give hour "20" with minutes "00" and "15", then
        // hour "21" with minute "00". Each string must contain ":", since vals[1] is read.
        List<BeanDate.Entity> entitys = new ArrayList<>();
        for (int i = 0; i < selectTime15.size(); i++) {
            String[] vals = selectTime15.get(i).split(":");
            int pos = isInArray(vals[0], entitys); //查找小时是否存在
            if (pos == -1) {
                List<BeanDate.Child> childs = new ArrayList<>();
                BeanDate.Child child = new BeanDate.Child();
                child.setKey(vals[1]);
                child.setTitle(vals[1] + "分");
                childs.add(child);

                BeanDate.Entity entity = new BeanDate.Entity();
                entity.setKey(vals[0]);
                entity.setTitle(vals[0] + "点");
                entity.setChilds(childs);
                entitys.add(entity);
            } else {
                // The hour already exists, so only the minute is added to its children.
                BeanDate.Child child = new BeanDate.Child();
                child.setKey(vals[1]);
                child.setTitle(vals[1] + "分");
                entitys.get(pos).getChilds().add(child);
            }
        }
        return entitys;
    }

    /**
     * Builds the discount picker from the reply's "order_discount" array. It runs again on each
     * price reply that has discounts.
     */
    private void checkDiscount(final JSONArray arrayDiscount) {
        pickerView_discount = WheelPickerUtil.get().onPickerView(this, "选择优惠", arrayDiscount, "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int position) {
                        JSONObject object = JsonUtils.getJsonObject(arrayDiscount, position);
                        String can_use = JsonUtils.getJsonString(object, "can_use");
                        // Entries marked "N" for can_use are refused, and the earlier discount
                        // stays selected.
                        if ("N".equals(can_use)) {
                            ToastUtils.toastShort("未满足当前优惠条件");
                            return;
                        }
                        String title = JsonUtils.getJsonString(object, "title");
                        // The entry's "name" serves as the discount id. discount_type then decides
                        // whether the price request sends it as coupon_id or as activity.
                        input_discount_id = JsonUtils.getJsonString(object, "name");
                        input_discount_type = JsonUtils.getJsonString(object, "discount_type");
                        tv_discount.setText(title);
                        if ("score".equals(type) || "play".equals(type)) {
                            getPriceRequest(true);
                        } else {
                            getFeatureRequest(true);
                        }
                    }
                });
    }

    // 不能下单 下单失败的时候给出提示
    private void doNotPlaceOrder(String msg) {
        // The finish is delayed by 1000 ms so the toast shows first. onDestroy removes the pending
        // runnable.
        ToastUtils.toastShort(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    // 设置购买按钮是否可用
    private void setCanNext() {
        /*前置条件*/
        if (("score".equals(type) || "play".equals(type)) && StringUtil.isNull(input_game)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r25));
            return;
        } else if ("score".equals(type) && StringUtil.isNull(input_server_code)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r25));
            return;
        } else if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r25));
            return;
        }
        tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_black_r25));
    }

    // 根据游戏 重新选择游戏的时候，清空其他的选择项
    private void clearSelection() {
        // Called after a new game is picked, because servers and ranks belong to a game. The
        // service time and the discount are kept.
        input_price_id = "";
        input_server_code = "";
        tv_dan_name.setText("");
        tv_server_name.setText("");

        tv_num.setText("1"); // 数量设置为1
        input_game_num = "1";
        setCanNext();
    }

    /**
     * Prepares the count wheel for the current game and then asks for its price and listened
     * status. Every change of game therefore refreshes both.
     */
    private void setUnit(JSONObject object) {
        if ("score".equals(type)) {
            String score_desc = JsonUtils.getJsonString(object, "score_belong_explain");
            if (StringUtil.isNotNull(score_desc)) {
                tv_score_desc.setText(score_desc);
                tv_score_desc.setVisibility(View.VISIBLE);
            } else {
                tv_score_desc.setVisibility(View.GONE);
            }

            String score_unit = JsonUtils.getJsonString(object, "score_unit");
            // A "half" or "hour" score unit gets a 99 count wheel and no rank in the price
            // request. Any other unit gets a 10 wheel and needs a rank.
            isNeedDan = !("half".equals(score_unit) || "hour".equals(score_unit)); // 不是半星 或小时
            if (isNeedDan) {
                initWheel(10);
            } else {
                initWheel(99);
            }
        } else {
            // "play" mode never uses ranks and always offers up to 99, plus 520 and 1314.
            isNeedDan = false;
            initWheel(99);
        }
        getPriceRequest(false);
        getListened();
    }

    // 获取陪玩打手的信息 Direction : shop ==> hunter_detail(铭文) girl_detail(陪玩)
    public void getHunterDetail() {
        // Sends hunter_id, the game from the intent, the mode, and record_visit "Y". The reply is
        // delivered to handler.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            params.put("record_visit", "Y");
            params.put("game", input_game);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_BOSS_ONLY, params, handler, 1, true, "");
    }

    // 获取陪玩铭文订单的价格
    private void getPriceRequest(boolean isSelectDiscount) {
        // The request is skipped in hunter modes while no game is chosen. A count change before a
        // game is picked therefore sends nothing.
        if ((("play".equals(type) || "score".equals(type)) && StringUtil.isNull(input_game))) {
            return;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("game", input_game);
            params.put("num", input_game_num);
            params.put("hunter_id", input_hunter_id);
            params.put("get_price", "1"); // 表示获取价格
            // The discount is sent only when the user picked one. Plain requests send no discount,
            // and the reply then sets the default discount again.
            if (isSelectDiscount) { // 表示选择了优惠
                if ("coupon".equals(input_discount_type)) {
                    params.put("coupon_id", input_discount_id);
                } else if ("activity".equals(input_discount_type)) {
                    params.put("activity", input_discount_id);
                }
            }
            if ("play".equals(type)) {
                params.put("play_type", "play");
            } else if (isNeedDan) {
                if (StringUtil.isNull(input_price_id)) {
                    params.put("action", "init");
                } else {
                    params.put("price_id", input_price_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        // This request and the feature price request are handled by the same reply branch that
        // fills the price and discount views.
        LxRequest.getInstance().request(this, WebUrl.ORDER_BOSS_ESTABLISH, params, handler, 2, false, "");
    }

    // 获取陪玩服务的订单的价格 params = {"num":"1","goods_id":"5"}
    public void getFeatureRequest(boolean isSelectDiscount) {
        // The feature price depends only on the goods id, the count and an optional discount.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("num", input_game_num);
            params.put("goods_id", input_goods_id);
            if (isSelectDiscount) { // 表示选择了优惠
                if ("coupon".equals(input_discount_type)) {
                    params.put("coupon_id", input_discount_id);
                } else if ("activity".equals(input_discount_type)) {
                    params.put("activity", input_discount_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_BOSS_ESTABLISH, params, handler, 2, false, "");
    }

    // 陪玩打手是否被侦听 params = {"hunter_id":"6","game":"aqzy","type":"play"}
    public void getListened() {
        // The reply sets is_listened and is_appointed, which decide whether the time row and the
        // appointment check are used.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            params.put("game", input_game);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_LISTENED, params, handler, 4, false, "");
    }

    // 铭文 陪玩 自由服务检查是否可以预约 params = {"hunter_id":"6","game":"mljd","type":"score"}
    public void checkAppointment() {
        // Hunter modes send the game and the mode, while other modes send goods_id. A status of 0
        // in the reply opens payment.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            if ("play".equals(type) || "score".equals(type)) {
                params.put("game", input_game);
                params.put("type", type);
            } else {
                params.put("goods_id", input_goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, params, handler, 5, false, "");
    }

    // 获取商品的详情 服务详情页 params={"id":"5","record_visit":"Y"}
    public void getGoodsInfoRequest() {
        // The reply fills goods, input_hunter_id and the listened flags in feature mode.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", input_goods_id);
            params.put("record_visit", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_INFO, params, handler, 6, false, "");
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive. Messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<OrderAgainActivity> activityRef;

        public UIHndler(OrderAgainActivity activity) {
            activityRef = new WeakReference<OrderAgainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderAgainActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }

    }

    /**
     * Created when the activity instance is built, so it exists before onCreate sends any request.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            // Hunter detail. On success the game list is set up before the avatar, seat image and
            // nickname are filled; on failure the message is shown and the screen closes.
            case 2114: //游戏
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    object_data = JsonUtils.getJsonObject(object, "data");
                    setGame();
                    if (object_data != null) {
                        LXUtils.setImageCircle(this, JsonUtils.getJsonString(object_data, "hunter_head_pic"),
                                R.mipmap.ic_register_man, iv_avatar);
                        LXUtils.setImage(this, JsonUtils.getJsonString(object_data, "hunter_seat"),
                                R.drawable.ic_null, iv_seat_thumb);
                        tv_nickname.setText(JsonUtils.getJsonString(object_data, "hunter_nickname"));
                        LXUtils.setRainbow(this, tv_nickname, R.color.color1,
                                JsonUtils.getJsonArray(object_data, "privilege"));
                    }
                } else {
                    doNotPlaceOrder(JsonUtils.getJsonString(object, "message"));
                }
                break;
            // Price reply for both hunter and feature modes. total_price is used by the payment
            // popup, and the original price is only shown when it differs.
            case 2115: //获取铭文或者推荐服务的价格
                JSONObject data_price = (JSONObject) msg.obj;
                int status_price = data_price.getInteger("status");
                if (status_price == 0) {
                    JSONObject data_price_sub = JsonUtils.getJsonObject(data_price, "data");
                    Logs.e("data = " + data_price_sub);
                    total_price = JsonUtils.getJsonString(data_price_sub, "total_price", "0.00");
                    tv_price.setText(total_price);
                    String subtotal_price = JsonUtils.getJsonString(data_price_sub, "subtotal_price", "0.00"); // 没有计算优惠价格 原价
                    // For example, a total of "45.00" with a subtotal of "50.00" shows "50.00币"
                    // struck through. Equal values hide the original price.
                    if (total_price.equals(subtotal_price)) { //不显示
                        tv_original_price.setVisibility(View.GONE);
                    } else {
                        if (StringUtil.isNotNull(subtotal_price)) { //原价
                            tv_original_price.setText(subtotal_price + "币");
                            tv_original_price.setVisibility(View.VISIBLE);
                        } else {
                            tv_original_price.setVisibility(View.GONE);
                        }
                    }
                    String has_discount = JsonUtils.getJsonString(data_price_sub, "has_discount", "N");
                    if ("Y".equals(has_discount)) {
                        ll_select_discount.setVisibility(View.VISIBLE);
                        // The server's default discount overwrites the current discount fields and
                        // the label, so the picker's last choice is replaced.
                        input_discount_type = JsonUtils.getJsonString(data_price_sub, "discount_default_type");
                        input_discount_id = JsonUtils.getJsonString(data_price_sub, "discount_default_name");
                        tv_discount.setText(JsonUtils.getJsonString(data_price_sub, "discount_select"));
                        JSONArray arrayDiscount = JsonUtils.getJsonArray(data_price_sub, "order_discount");
                        if (arrayDiscount != null && arrayDiscount.size() != 0) {
                            checkDiscount(arrayDiscount);
                        }
                    } else {
                        ll_select_discount.setVisibility(View.GONE);
                    }
                } else {
                    // A failed price reply resets the shown price, but total_price keeps its last
                    // value.
                    tv_price.setText("0.00");
                    tv_original_price.setVisibility(View.GONE);
                }
                break;
            case 2117:
                JSONObject objectListen = (JSONObject) msg.obj;
                int status_listen = objectListen.getInteger("status");
                if (status_listen == 0) {
                    JSONObject data_listen = JsonUtils.getJsonObject(objectListen, "data");
                    is_listened = JsonUtils.getJsonString(data_listen, "is_listened", "N");
                    is_appointed = JsonUtils.getJsonString(data_listen, "is_appointed", "N");
                    // When the hunter is not listening, a service time is required: the time row
                    // appears and the wheel is built now. The button reads 预约 or 已预约 depending on
                    // is_appointed.
                    if ("N".equals(is_listened)) {// 未被侦听
                        ll_select_time.setVisibility(View.VISIBLE);
                        tv_submit.setText("N".equals(is_appointed) ? "预约" : "已预约");
                        initWheel_Time();
                    } else {
                        ll_select_time.setVisibility(View.GONE);
                        tv_submit.setText("提交");
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(objectListen, "message"));
                }
                break;
            // The reply to checkAppointment. Only a status of 0 continues to payment; any other
            // status shows the server message.
            case 2118: // 检查是否可以预约
                JSONObject objectAppoint = (JSONObject) msg.obj;
                int status_appoint = objectAppoint.getInteger("status");
                if (status_appoint == 0) {
                    openOrderPay();
                } else {
                    ToastUtils.toastShort(objectAppoint.getString("message"));
                }
                break;
            case 2119: //获取服务
                JSONObject gameObj = (JSONObject) msg.obj;
                int status_goods = gameObj.getInteger("status");
                if (status_goods == 0) {
                    JSONObject data = JsonUtils.getJsonObject(gameObj, "data");
                    // The goods object is produced by JsonUtils.getGoods and delivered through the
                    // callback. Nothing below runs when it is null.
                    JsonUtils.get().getGoods(data, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object o) {
                            goods = (InfoGoods) o;
                            if (goods != null) {
                                // Feature mode gets the hunter id from the goods' account_id, and
                                // that id is then sent with the order and the appointment check.
                                input_hunter_id = goods.account_id + "";
                                is_listened = goods.is_listen; // 是否被侦听
                                is_appointed = goods.is_appointment;
                                LXUtils.setImageCircle(OrderAgainActivity.this, goods.avatar, R.mipmap.ic_register_man, iv_avatar);
                                LXUtils.setImage(OrderAgainActivity.this, goods.hunter_seat, R.drawable.ic_null, iv_seat_thumb);
                                tv_nickname.setText(goods.nickname);
                                tv_nickname.setTextColor("Y".equals(goods.rainbow) ? getResources().getColor(R.color.nickname) : getResources().getColor(R.color.color1));

                                // Safe to call only at this point, because goods has just been set
                                // and the feature branch reads from it.
                                checkUnitPrice(null, type); // 获取单价
                                tv_feature_title.setText(goods.title);
                                tv_feature_desc.setText(goods.content);
                                // Feature mode always offers 1 to 99, without the 520 and 1314
                                // extras.
                                initWheel(99);
                                if ("N".equals(is_listened)) { // 打手未被侦听
                                    ll_select_time.setVisibility(View.VISIBLE);
                                    tv_submit.setText("N".equals(is_appointed) ? "预约" : "已预约");
                                } else {
                                    tv_submit.setText("提交");
                                    ll_select_time.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else {
                    doNotPlaceOrder(JsonUtils.getJsonString(gameObj, "message"));
                }
                break;
        }
    }
}
