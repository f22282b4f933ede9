/*
 * Runs the repeat-order screen for a hunter's service or a goods listing, in one of four modes
 * read from the intent extra "type": score, play, match or feature. onCreate sets the visible rows
 * for the mode, then asks for hunter detail (score, play, match) or for goods info plus a feature
 * price (any other type). Every reply comes back through UIHndler into handler(Message), which
 * fills the header, builds the wheel pickers and refreshes the total. Picker callbacks write the
 * input_* fields that the price requests and PopupOrderPay read. Submit checks those fields, may
 * run an appointment check, then opens the pay popup; a pay success or a pay-ok EventBus event
 * closes the screen.
 */
package net.welvetec.mixin.ui.order.order_normal;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanDate;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGoods;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 功能描述：重新下单
 */
public class OrderAgainActivity extends BaseActivity {


    @BindView(R.id.ll_select_dan)
    LinearLayout ll_select_dan;
    @BindView(R.id.ll_select_server)
    LinearLayout ll_select_server;
    @BindView(R.id.ll_select_count)
    LinearLayout ll_select_count;
    @BindView(R.id.ll_select_game)
    LinearLayout ll_select_game;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_unit_price)
    TextView tv_unit_price;
    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    @BindView(R.id.tv_dan_name)
    TextView tv_dan_name;
    @BindView(R.id.tv_server_name)
    TextView tv_server_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.ed_order_note)
    EditText ed_order_note;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    /**
     * Shown by checkType in score mode; setUnit later fills it from "score_belong_explain" and
     * hides it when that text is empty.
     */
    @BindView(R.id.tv_score_desc)
    MarqueeTextView tv_score_desc;
    @BindView(R.id.ll_select_discount)
    LinearLayout ll_select_discount;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.iv_game_details)
    ImageView iv_game_details;
    @BindView(R.id.iv_num_details)
    ImageView iv_num_details;
    @BindView(R.id.ll_select_time)
    LinearLayout ll_select_time;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Title block that only feature mode shows; its two TextViews get the goods title and content
     * from the goods-info reply.
     */
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_feature_title)
    TextView tv_feature_title;
    @BindView(R.id.tv_feature_desc)
    TextView tv_feature_desc;
    @BindView(R.id.tv_price)
    TextView tv_price;


    /**
     * Pickers are built only once their lists arrive, so each stays null until then. The game,
     * server and dan pickers are rebuilt whenever a game is chosen, the count picker on every
     * setUnit or goods reply, and the time picker on every tap of the time row.
     */
    private OptionsPickerView pickerView_game;
    private OptionsPickerView pickerView_server;
    private OptionsPickerView pickerView_dan_3;
    private OptionsPickerView pickerView_num_6;
    private OptionsPickerView pickerView_time;

    /**
     * Chosen service time as day key + " " + hour key + ":" + minute key, set only by the time
     * picker. It stays empty until a time is picked, and while it is empty submit is refused in
     * any mode other than match when is_listened is "N".
     */
    private String input_server_at = "";
    /**
     * Order count kept as the picker's display string. It starts at "1", clearSelection sets it
     * back to "1", and match mode takes it from the intent extra "game_count".
     */
    private String input_game_num = "1";
    private String input_hunter_id = "";
    private String input_order_no = "";
    private InfoGoods goods;
    private String input_game = "";
    /**
     * Name of the game last chosen in the game picker. It starts empty, so the first pick always
     * counts as a change and clears the server, dan and count, even when it matches the game from
     * the intent.
     */
    private String input_game_last = "";
    /**
     * Server code from the server picker; empty means none chosen, which blocks submit in score
     * mode.
     */
    private String input_server_code = "";
    /**
     * Selected dan id as a string. It is empty both before a choice and when the chosen entry has
     * id 0. In score mode an empty value hides the unit price and makes the price request send
     * action=init.
     */
    private String input_price_id = "";
    private String input_unit_price = "";//技能或陪玩的单价
    public String input_goods_id = "";

    /**
     * Last "total_price" from a successful price reply, parsed to a float when the pay popup is
     * built; empty until such a reply arrives.
     */
    private String total_price ="";

    /**
     * Entries of the game picker, filled in setGame from "hunter_detail" or "girl_detail" and
     * matched by their "name" field.
     */
    private JSONArray list_game = new JSONArray();
    private JSONArray list_server = new JSONArray();
    private JSONArray list_dan = new JSONArray();

    /**
     * list_days, list_hour and list_minute are three index-aligned levels fed to the time picker:
     * day i has list_hour[i] hours, and hour j of day i has list_minute[i][j] minutes.
     */
    private List<BeanDate> list_days = new ArrayList<>();
    private List<List<String>> list_hour = new ArrayList<>();
    private List<List<List<String>>> list_minute = new ArrayList<>();
    /**
     * Last time-picker selection, kept so the rebuilt picker opens on it.
     */
    private int tPosition1 = 0;
    private int tPosition2 = 0;
    private int tPosition3 = 0;

    /**
     * Built only when null, so the arguments captured on first open stay in use until onClose
     * clears the field. A later change to count, discount or time reaches the popup only after it
     * has been closed once.
     */
    private PopupOrderPay popupOrderPay;

    /**
     * Receives every network reply; LxRequest gets it together with a code, and onDestroy drops
     * its pending messages and the delayed finish.
     */
    private Handler handler = new UIHndler(OrderAgainActivity.this);
    /**
     * "data" object of the hunter-detail reply; setGame returns at once while it is null.
     */
    private JSONObject object_data;

    /**
     * "Y" means the hunter can take the order now, so no time is needed. "N" means a service time
     * and an appointment check are required before payment. The hunter or goods reply sets both of
     * these flags.
     */
    private String is_listened = "N";
    private String is_appointed = "N";

    /**
     * Built only when a price reply has "has_discount" "Y" and a non-empty "order_discount" list.
     */
    private OptionsPickerView pickerView_discount;
    /**
     * Discount id and type sent with a price request only when the discount changed. A price reply
     * overwrites them with the defaults it reports, or with empty values when there is no
     * discount.
     */
    private String input_discount_id = "";
    private String input_discount_type = "";
    private String input_dispatch_id = "";

    private String type = "";
    /**
     * True when score-mode pricing depends on the dan (score_unit other than "half" or "hour"); it
     * decides the count range (10 or 99) and whether a dan parameter is sent.
     */
    private boolean isNeedDan = true;
    private String page_source = "";//下单来源
    private String from_type = "";

    /**
     * initView must run before the branch below because it is what reads "type" from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_again);
        //在onCreate方法或者initView方法中
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setActionBarTitle("确认订单");
        initView();
        // Score, play and match start from the hunter's game data. Any other type is treated as a
        // goods listing, and its first price request and the goods info request are sent together.
        if ("score".equals(type)||"play".equals(type)||"match".equals(type)){
            getHunterDetail();
        }else {
            getFeatureRequest(false);
            getGoodsInfoRequest();
        }
    }

    /**
     * EventBus routes events by parameter type, so every fastjson JSONObject posted reaches this
     * method. Only the four pay-ok operations close the screen; null, empty or other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject data) {
        if (data != null && data.size() != 0) {
            String operation = JsonUtils.getJsonString(data, "operation");
            if ("hunter-pay_ok_appointment".equals(operation)
                    || "feature-pay_ok_appointment".equals(operation)
                    || "hunter-pay_ok_belong".equals(operation)
                    || "feature-pay_ok".equals(operation)) {
                finish();
            }

        }
    }
    /**
     * Reads the intent extras into the input fields and wires the note box. page_source stays
     * empty unless "from" is "home" or "game".
     */
    private void initView(){
        StatusBarUtil.setWhiteStatus(this);
        type = LXUtils.getIntentString(getIntent(), "type");
        String from = LXUtils.getIntentString(getIntent(), "from");
        if ("home".equals(from)){
            page_source = "home";
        }
        if ("game".equals(from)){
            page_source = "game";
        }
        // Match mode takes the order number and a fixed count from the intent. click() later
        // ignores the game and count rows, so these values stay as given.
        if ("match".equals(type)){
            input_hunter_id = LXUtils.getIntentString(getIntent(), "hunter_id");
            input_game = LXUtils.getIntentString(getIntent(), "game");
            input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
            input_game_num = LXUtils.getIntentString(getIntent(), "game_count");
            tv_num.setText(input_game_num);
        }else {
            if ("score".equals(type)||"play".equals(type)){
                input_hunter_id = LXUtils.getIntentString(getIntent(), "hunter_id");
                input_game = LXUtils.getIntentString(getIntent(), "game");
            }else {
                // Any type other than score, play or match is read as a goods order, so only
                // goods_id is taken.
                input_goods_id = LXUtils.getIntentString(getIntent(), "goods_id");
            }
        }
        input_dispatch_id = LXUtils.getIntentString(getIntent(), "dispatch_id");
        checkType();


        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        String note = ed_order_note.getText().toString();
        ed_order_note.setCursorVisible(false);
        // Counter starts from the note's current length as StringUtil.filterLen counts it, out of
        // a cap of 20.
        tv_input_size.setText(StringUtil.filterLen(note) + "/20");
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
                // The counter is rewritten only when its text would change, so unchanged text does
                // not trigger a redundant setText.
                String trim = tv_input_size.getText().toString().trim();
                String counter = StringUtil.filterLen(s.toString()) + "/20";
                if (!trim.equals(counter)) {
                    tv_input_size.setText(counter);
                }
            }
        });
        // The cursor and the hint alternate with the keyboard: the cursor shows only while the
        // keyboard is open, and the hint returns when the keyboard closes.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘弹出
                ed_order_note.setCursorVisible(true);
                ed_order_note.setHint("");
                String text = ed_order_note.getText().toString().trim();
                if (StringUtil.isNotNull(text)) {
                    // The cursor goes to the end of the trimmed text, capped at 20. With trailing
                    // spaces it lands before them.
                    ed_order_note.setSelection(text.length() <= 20 ? text.length() : 20);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_order_note.setCursorVisible(false);
                ed_order_note.setHint("简单说说你的要求");
            }
        });
    }

    /**
     * Single click handler for every row and the submit button; ClickUtils.isFastClick drops rapid
     * repeat taps before any branch runs.
     */
    public void click(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Dan and server lists come from the chosen game's data, so both need a game before
            // their picker can be shown.
            case R.id.ll_select_dan:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_dan_3);
                break;
            case R.id.ll_select_server:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请先选择游戏");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_server);
                break;
            case R.id.ll_select_count:
                // In match mode the game and count are fixed by the intent, so their rows do
                // nothing.
                if ("match".equals(type)){
                    return;
                }
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_num_6);
                break;
            case R.id.ll_select_game:
                if ("match".equals(type)){
                    return;
                }
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_game);
                break;
            case R.id.ll_select_time:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                // When the hunter can take the order now, no time is needed and the row does
                // nothing.
                if ("Y".equals(is_listened)) {
                    return;
                }
                // The time data is rebuilt on each tap so that today's slots are filtered against
                // the current clock, not the clock when the screen opened.
                initWheel_Time();
                if (pickerView_time != null) {
                    WheelPickerUtil.get().onWheelShow(pickerView_time);
                }
                break;
            case R.id.ll_select_discount:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                // Discounts depend on the priced game, and in score mode on the dan, so both must
                // be chosen first.
                if (("score".equals(type)||"play".equals(type)||"match".equals(type)) && StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }
                if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_discount);
                break;
            case R.id.tv_submit:
                // The tourist check can stop the flow; it runs before any field checks.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }
                // Same required-field rules that setCanNext uses to grey the button, checked again
                // here because the button's look does not block taps.
                if ((("score".equals(type)||"play".equals(type)||"match".equals(type)) && StringUtil.isNull(input_game))) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }
                if ("score".equals(type) && StringUtil.isNull(input_server_code)) {
                    ToastUtils.toastShort("请选择大区");
                    return;
                }
                if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
                    ToastUtils.toastShort("请选择段位");
                    return;
                }
                // Match orders skip the time and appointment steps. Otherwise, when an immediate
                // order is not possible, a time is required and the server must approve the
                // appointment, and its success reply is what opens the pay popup.
                if ("match".equals(type)){
                    openOrderPay();
                }else {
                    if ("N".equals(is_listened) && StringUtil.isNull(input_server_at)) {
                        ToastUtils.toastShort("请选择服务时间");
                        return;
                    }
                    if ("N".equals(is_listened)) {
                        checkAppointment();
                    } else {
                        openOrderPay();
                    }
                }
                break;
        }
    }

    /**
     * Builds the pay popup once per open-close cycle, using one of three argument sets. Match
     * passes the order number and hunter; play and score pass game, server, dan and count; any
     * other type passes goods_id and count. The note, time and discount go in every branch except
     * match.
     */
    private void openOrderPay() {
        if (popupOrderPay == null) {
            if ("match".equals(type)){
                popupOrderPay = new PopupOrderPay(weak.get(),LXUtils.getFloat(total_price),"match",input_order_no,input_hunter_id,input_discount_type,input_discount_id,input_dispatch_id);
                popupOrderPay.setGodPageSource(page_source);
            }else {
                if ("play".equals(type)||"score".equals(type)){
                    popupOrderPay = new PopupOrderPay(weak.get(), "order",
                            "play".equals(type) ? "play" : "",
                            LXUtils.getFloat(total_price),
                            input_hunter_id, input_game, input_server_code, input_price_id, input_game_num,
                            input_discount_type, input_discount_id, input_dispatch_id, ed_order_note.getText().toString().trim(), input_server_at);
                    popupOrderPay.setGodPageSource(page_source);
                }else{
                    popupOrderPay = new PopupOrderPay(weak.get(), "feature",
                            LXUtils.getFloat(total_price),
                            input_hunter_id, input_goods_id, input_game_num, input_discount_type,
                            input_discount_id, input_dispatch_id, ed_order_note.getText().toString().trim(), input_server_at);
                    popupOrderPay.setGodPageSource(page_source);
                }

            }
            popupOrderPay.setListener(new PopupOrderPay.onPayOkListener() {
                @Override
                public void onSuccess(String order_no, String is_free, String order_status, String pay_way_name) {
                    // Match orders also post event_match_close on the EventBus before this screen
                    // closes.
                    if ("match".equals(type)){
                        EventBus.getDefault().post(new IEvent("event_match_close",""));
                    }
                    finish();
                }

                @Override
                public void onClose() {
                    // Clearing the field lets the next submit build a popup with the current
                    // inputs.
                    popupOrderPay = null;
                }
            });
        }
        // The static PopupOrderPay.isOrderPay flag and a finishing activity both stop it from
        // showing.
        if (!(PopupOrderPay.isOrderPay) && !isFinishing()) {
            popupOrderPay.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The button look is refreshed on every return to the screen.
        setCanNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-duration tracking for this screen; onPause ends it under the same page name.
        MobclickAgent.onPageStart("page_putongdingdanye");
        MobclickAgent.onResume(this);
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
        // Closes an open popup so it does not outlive the activity.
        if (popupOrderPay!=null){
            popupOrderPay.dismiss();
            popupOrderPay = null;
        }
        SoftKeyBoardListener.get().release();
        // Removes queued replies and the one-second delayed finish from doNotPlaceOrder.
        handler.removeCallbacksAndMessages(null);
        //在onDestroy中
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the rows each mode needs. Score shows game, server, dan and count plus the score
     * description; play drops server and dan; feature shows only the title block and count; match
     * shows game and count without the detail icons. Any other type leaves the layout as inflated.
     */
    private void checkType(){
        switch (type) {
            case "score":
                tv_score_desc.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.GONE);
                ll_select_game.setVisibility(View.VISIBLE);
                ll_select_server.setVisibility(View.VISIBLE);
                ll_select_dan.setVisibility(View.VISIBLE);
                ll_select_count.setVisibility(View.VISIBLE);
                iv_game_details.setVisibility(View.VISIBLE);
                iv_num_details.setVisibility(View.VISIBLE);
                break;
            case "play":
                tv_score_desc.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                ll_select_game.setVisibility(View.VISIBLE);
                ll_select_server.setVisibility(View.GONE);
                ll_select_dan.setVisibility(View.GONE);
                ll_select_count.setVisibility(View.VISIBLE);
                iv_game_details.setVisibility(View.VISIBLE);
                iv_num_details.setVisibility(View.VISIBLE);
                break;
            case "feature":
                tv_score_desc.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
                ll_select_game.setVisibility(View.GONE);
                ll_select_server.setVisibility(View.GONE);
                ll_select_dan.setVisibility(View.GONE);
                ll_select_count.setVisibility(View.VISIBLE);
                iv_game_details.setVisibility(View.VISIBLE);
                iv_num_details.setVisibility(View.VISIBLE);
                break;
            case "match":
                tv_score_desc.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                ll_select_game.setVisibility(View.VISIBLE);
                ll_select_server.setVisibility(View.GONE);
                ll_select_dan.setVisibility(View.GONE);
                ll_select_count.setVisibility(View.VISIBLE);
                iv_game_details.setVisibility(View.GONE);
                iv_num_details.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Picks the game list for the mode: "hunter_detail" for score, "girl_detail" for play and
     * match. An empty list starts the toast-and-close path, but checkGame still runs on the empty
     * list. Feature mode leaves list_game untouched.
     */
    private void setGame() {
        if (object_data == null) {
            return;
        }
        switch (type) {
            case "score":
                list_game.clear();
                JSONArray hunter_detail = JsonUtils.getJsonArray(object_data, "hunter_detail");
                if (hunter_detail.size() == 0) {
                    doNotPlaceOrder("大神资质暂时不可用!不可下单");
                } else {
                    list_game.addAll(hunter_detail);
                }
                break;
            case "match":
            case "play":
                list_game.clear();
                JSONArray girl_detail = JsonUtils.getJsonArray(object_data, "girl_detail");
                if (girl_detail.size() == 0) {
                    doNotPlaceOrder("大神资质暂时不可用!不可下单");
                } else {
                    list_game.addAll(girl_detail);
                }
                break;
            default:
                break;
        }
        checkGame(type);
    }

    /**
     * Linear search of list_game for an entry whose "name" equals input_game. As a side effect it
     * writes that entry's title to the game row. It returns null when no game is set or none
     * matches.
     */
    private JSONObject getGameJson() {
        if (StringUtil.isNotNull(input_game)) {
            for (int i = 0; i < list_game.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list_game, i);
                if (input_game.equals(JsonUtils.getJsonString(jsonObject, "name"))) {
                    String title = JsonUtils.getJsonString(jsonObject, "title");
                    tv_game_name.setText(title);
                    return jsonObject;
                }
            }
        }
        return null;
    }

    /**
     * A game passed in by the intent is priced and set up at once, and without one the unit price
     * stays hidden. The game picker is then built in either case. Picking the same name as
     * input_game_last only updates the title. A new name reloads price, server, dan and unit, and
     * clears earlier choices before setUnit sends the price request, so that request goes out with
     * action=init.
     */
    private void checkGame(String type){
        if ("score".equals(type) || "play".equals(type)||"match".equals(type)) {
            JSONObject jsonObject = getGameJson();
            if (jsonObject != null) {
                tv_game_name.setText(JsonUtils.getJsonString(jsonObject,"title"));
                tv_price.setText("0.00");
                checkUnitPrice(jsonObject,type);
                checkServer(jsonObject,type);
                checkDan(jsonObject,type);
                setUnit(jsonObject);
            }else {
                tv_unit_price.setVisibility(View.GONE);
            }
            pickerView_game = WheelPickerUtil.get().onPickerView(weak.get(), "选择游戏", list_game, "title", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int position) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(list_game, position);
                    String title = JsonUtils.getJsonString(jsonObject, "title");
                    String name = JsonUtils.getJsonString(jsonObject, "name");
                    tv_game_name.setText(title);
                    if (!input_game_last.equals(name)) {
                        input_game = name;
                        input_game_last = name;
                        tv_price.setText("0.00");
                        checkUnitPrice(jsonObject,type);
                        checkServer(jsonObject,type);
                        checkDan(jsonObject,type);
                        clearSelection();//清空已选大区及段位
                        setUnit(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Shows price + "币/" + unit text. Play and match read "play_price" from the game entry; score
     * looks up the price of the chosen dan in "prices"; feature ignores jsonObject and reads
     * goods, which is why the goods reply passes null. In score mode the line stays hidden until a
     * dan is chosen.
     */
    private void checkUnitPrice(JSONObject jsonObject,String type){
        tv_unit_price.setVisibility(("score".equals(type) && StringUtil.isNull(input_price_id)) ? View.GONE : View.VISIBLE);
        String score_unit__desc = "";
        if ("play".equals(type)||"match".equals(type)) {
            input_unit_price = JsonUtils.getJsonString(jsonObject, "play_price", "0.00");
            score_unit__desc = JsonUtils.getJsonString(jsonObject, "play_unit__desc");
        }else {
            if ("score".equals(type)){
                JSONArray prices = JsonUtils.getJsonArray(jsonObject, "prices");
                input_unit_price = getPrice(prices, input_price_id);
                score_unit__desc = JsonUtils.getJsonString(jsonObject, "score_unit__desc");
            }else {
                if ("feature".equals(type)){
                    input_unit_price = goods.price;
                    score_unit__desc = goods.unit__desc;
                }
            }
        }
        tv_unit_price.setText(input_unit_price+"币/"+score_unit__desc);
    }

    /**
     * Finds the entry whose integer "id", turned into a string, equals dan_id. Example: dan_id "3"
     * matches {"id":3,"price":"12.00"} and gives "12.00". It returns "0.00" when dan_id is empty,
     * the array is empty or nothing matches.
     */
    private String getPrice(JSONArray array, String dan_id) {
        if (!StringUtil.isNull(dan_id) && array != null && array.size() != 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(array, i);
                String id = String.valueOf(JsonUtils.getJsonInteger(jsonObject, "id"));
                if (dan_id.equals(id)) {
                    return JsonUtils.getJsonString(jsonObject, "price", "0.00");
                }
            }
        }
        return "0.00";
    }

    /**
     * Only score mode has servers; the picker stores the entry's "code" and refreshes the button
     * look.
     */
    private void checkServer(JSONObject data,String type){
        if ("score".equals(type)) {
            list_server.clear();
            list_server.addAll(JsonUtils.getJsonArray(data, "servers"));
            pickerView_server = WheelPickerUtil.get().onPickerView(weak.get(), "选择大区", list_server, "title", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int position) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(list_server, position);
                    String title = JsonUtils.getJsonString(jsonObject, "title");
                    input_server_code = JsonUtils.getJsonString(jsonObject, "code");
                    tv_server_name.setText(title);
                    setCanNext();
                }
            });
        }
    }

    /**
     * Only score mode has dans, taken from the same "prices" array that getPrice searches. A pick
     * shows the unit price and requests a new total without discount parameters.
     */
    private void checkDan(JSONObject data,String type){
        if ("score".equals(type)) {
            list_dan.clear();
            list_dan.addAll(JsonUtils.getJsonArray(data, "prices"));
            pickerView_dan_3 = WheelPickerUtil.get().onPickerView(weak.get(), "选择段位", list_dan, "title", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int position) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(list_dan, position);
                    String title = JsonUtils.getJsonString(jsonObject, "title");
                    int id = JsonUtils.getJsonInteger(jsonObject, "id");
                    input_price_id = id == 0 ? "" : id+"";
                    tv_dan_name.setText(title);
                    checkUnitPrice(data,type);
                    getPriceRequest(false);
                    setCanNext();
                }
            });
        }
    }

    /**
     * Count choices 1..count, each stored as display text and an int code. With count 99 in score,
     * play or match mode, 520 and 1314 are added, giving 101 entries; feature's 99 and score's 10
     * get no extras. A pick saves the display text and then reprices.
     */
    private void initWheel(int count) {
        JSONArray array = new JSONArray();
        for (int i = 1; i <= count; i++) {
            JSONObject object = new JSONObject();
            object.put("value_show", "" + i);
            object.put("code_get", i);
            array.add(object);
        }
        if (("score".equals(type)||"play".equals(type)||"match".equals(type)) && count == 99) {
            JSONObject object_520 = new JSONObject();
            object_520.put("value_show", "520");
            object_520.put("code_get", 520);
            array.add(object_520);
            JSONObject object_1314 = new JSONObject();
            object_1314.put("value_show", "1314");
            object_1314.put("code_get", 1314);
            array.add(object_1314);
        }
        pickerView_num_6 = WheelPickerUtil.get().onPickerView(weak.get(), "选择数量", array, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(array, position);
                input_game_num = JsonUtils.getJsonString(jsonObject, "value_show");
                tv_num.setText(input_game_num);
                if (("score".equals(type)||"play".equals(type)||"match".equals(type))) {
                    getPriceRequest(false);
                }else {
                    getFeatureRequest(false);
                }

            }
        });
    }


    /**
     * Flattens parseData into the three parallel lists the picker needs. They are cleared and
     * refilled together, so the indexes always line up.
     */
    private void initWheel_Time() {
        //清零
        list_days = parseData();
        list_hour.clear();
        list_minute.clear();

        for (int i = 0; i < list_days.size(); i++) {
            //遍历每天小时数据
            List<String> hours = new ArrayList<>();
            //遍历每天分钟数据
            List<List<String>> minuteslist = new ArrayList<>();

            for (int j = 0; j < list_days.get(i).getEntitys().size(); j++) {
                //循环每天小时数据
                hours.add(list_days.get(i).getEntitys().get(j).getTitle());
                //循环每天分钟数据
                List<String> minutes = new ArrayList<>();
                for (int k = 0; k < list_days.get(i).getEntitys().get(j).getChilds().size(); k++) {
                    minutes.add(list_days.get(i).getEntitys().get(j).getChilds().get(k).getTitle());
                }
                minuteslist.add(minutes);
            }

            list_hour.add(hours);
            list_minute.add(minuteslist);
        }
        // Reached after the lists are refilled, so an empty result leaves empty lists and no new
        // picker.
        if (list_days.size() == 0) {
            return;
        }
        pickerView_time = WheelPickerUtil.get().onPickerTimeView(weak.get(), "服务时间", list_days, list_hour, list_minute, tPosition1, tPosition2, tPosition3, new WheelPickerUtil.OnWheelThreeSelectListener() {
            @Override
            public void onWheelSelect(int option1, int option2, int options3) {
                // Today can have no slots left late in the day; picking that day is refused and
                // the earlier selection is kept.
                if (list_days.get(option1).getEntitys().isEmpty()) {
                    ToastUtils.toastShort("请选择服务时间");
                    return;
                }
                tPosition1 = option1;
                tPosition2 = option2;
                tPosition3 = options3;

                String day = list_days.get(tPosition1).getTitle();
                String key1 = list_days.get(tPosition1).getKey();
                String key2 = list_days.get(tPosition1).getEntitys().get(tPosition2).getKey();
                String key3 = list_days.get(tPosition1).getEntitys().get(tPosition2).getChilds().get(tPosition3).getKey();
                // The stored value uses the day key, while the label shows the day title. Example:
                // today, hour "14", minute "30" gives key1 + " 14:30" and the label "今天 14:30".
                input_server_at = key1 + " " + key2 + ":" + key3;

                tv_time.setText(day + " " + key2 + ":" + key3);
            }
        });
    }

    /**
     * Always returns three days: today, tomorrow and the day after. Today keeps only the slots
     * from DateUtil.getTime15() for which DateUtil.compare with offset 0 is non-negative, while
     * the other two days get every slot.
     */
    public List<BeanDate> parseData() {
        List<BeanDate> parentlist = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                BeanDate date = new BeanDate();
                date.setKey(DateUtil.getToday());
                date.setTitle("今天");
                List<String> list = new ArrayList<>();
                for (int j = 0; j < DateUtil.getTime15().size(); j++) {
                    if (DateUtil.compare("HH:mm", DateUtil.getTime15().get(j), 0) >= 0) {
                        list.add(DateUtil.getTime15().get(j));
                    }
                }
                date.setEntitys(parseEntity(list));
                parentlist.add(date);
            } else if (i == 1) {
                BeanDate date = new BeanDate();
                date.setKey(DateUtil.getAfterDays(1));
                date.setTitle("明天");
                date.setEntitys(parseEntity(DateUtil.getTime15()));
                parentlist.add(date);
            } else if (i == 2) {
                BeanDate date = new BeanDate();
                date.setKey(DateUtil.getAfterDays(2));
                date.setTitle("后天");
                date.setEntitys(parseEntity(DateUtil.getTime15()));
                parentlist.add(date);
            }
        }

        return parentlist;
    }

    /**
     * Index of the first entity whose key equals key1, or -1; it is a linear scan.
     */
    public int isInArray(String key1, List<BeanDate.Entity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (key1.equals(list.get(i).getKey())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Groups "HH:mm" strings into hours with minute children, keeping input order. Example:
     * ["09:00","09:15","10:00"] gives hour "09" (titled 09点) with minutes 00 and 15, and hour "10"
     * with minute 00. Each string must contain ':', otherwise s[1] throws.
     */
    public List<BeanDate.Entity> parseEntity(List<String> list) {
        List<BeanDate.Entity> entities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String[] s = list.get(i).split(":");
            int index = isInArray(s[0], entities);
            if (index == -1) {
                List<BeanDate.Child> children = new ArrayList<>();
                {
                    BeanDate.Child child = new BeanDate.Child();
                    child.setKey(s[1]);
                    child.setTitle(s[1] + "分");
                    children.add(child);
                }
                BeanDate.Entity entity = new BeanDate.Entity();
                entity.setKey(s[0]);
                entity.setTitle(s[0] + "点");
                entity.setChilds(children);

                entities.add(entity);
            } else {
                BeanDate.Child child = new BeanDate.Child();
                child.setKey(s[1]);
                child.setTitle(s[1] + "分");
                entities.get(index).getChilds().add(child);
            }
        }
        return entities;
    }

    /**
     * Discount picker over the reply's "order_discount" list. An entry with can_use "N" is refused
     * and the current choice is kept. Otherwise its "name" becomes the discount id, and the total
     * is requested again with that discount attached.
     */
    private void checkDiscount(JSONArray discount_array) {
        pickerView_discount = WheelPickerUtil.get().onPickerView(weak.get(), "选择优惠", discount_array, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(discount_array, position);
                String can_use = JsonUtils.getJsonString(jsonObject, "can_use");
                if ("N".equals(can_use)) {
                    ToastUtils.toastShort("未满足当前优惠条件");
                    return;
                }
                String title = JsonUtils.getJsonString(jsonObject, "title");
                input_discount_id = JsonUtils.getJsonString(jsonObject, "name");
                input_discount_type = JsonUtils.getJsonString(jsonObject, "discount_type");
                tv_discount.setText(title);
                if ("score".equals(type)||"play".equals(type)||"match".equals(type)){
                    getPriceRequest(true);
                }else {
                    getFeatureRequest(true);
                }
            }
        });
    }

    /**
     * Shows the reason, then closes the screen one second later through handler, so onDestroy can
     * cancel the close.
     */
    private void doNotPlaceOrder(String message) {
        ToastUtils.toastShort(message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Only picks the button background: the lighter one while a required field is missing (game
     * for score, play and match; server and dan for score), else the normal one. Taps are still
     * checked separately in click().
     */
    private void setCanNext() {
        if (("score".equals(type)||"play".equals(type)||"match".equals(type)) && StringUtil.isNull(input_game)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r50));
        } else if ("score".equals(type) && StringUtil.isNull(input_server_code)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r50));
        } else if ("score".equals(type) && StringUtil.isNull(input_price_id)) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_light_r50));
        } else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_r50));
        }
    }

    /**
     * Drops server, dan and count after a game change, since those values belong to the previous
     * game's data.
     */
    private void clearSelection() {
        input_price_id = "";
        input_server_code = "";
        tv_dan_name.setText("");
        tv_server_name.setText("");
        tv_num.setText("1");
        input_game_num = "1";
        setCanNext();
    }

    /**
     * In score mode, "half" and "hour" units are charged by time rather than by dan, so they get
     * the 1..99 count wheel and every other unit gets 1..10. Every other mode uses 99 and no dan.
     * It then reprices, and unless in match mode asks whether the hunter can take the order now.
     */
    private void setUnit(JSONObject data) {
        if ("score".equals(type)){
            String score_belong_explain = JsonUtils.getJsonString(data, "score_belong_explain");
            if (StringUtil.isNotNull(score_belong_explain)) {
                tv_score_desc.setText(score_belong_explain);
                tv_score_desc.setVisibility(View.VISIBLE);
            } else {
                tv_score_desc.setVisibility(View.GONE);
            }
            String score_unit = JsonUtils.getJsonString(data, "score_unit");
            isNeedDan = !("half".equals(score_unit) || "hour".equals(score_unit));
            if (isNeedDan) {
                initWheel(10);
            } else {
                initWheel(99);
            }
        } else {
            isNeedDan = false;
            initWheel(99);
        }
        getPriceRequest(false);
        if (!"match".equals(type)){
            getListened();
        }

    }

    //请求接口**************************************************************************************************************************************
    public void getHunterDetail() {
        // Match mode is sent as type "play". The reply carries what code 1.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            params.put("record_visit", "Y");
            params.put("game", input_game);
            params.put("type", "match".equals(type)?"play":type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_BOSS_ONLY, params, handler, 1, true, "");
    }

    /**
     * 非技能服务页面面价格获取
     */
    private void getPriceRequest(boolean discount_changed) {
        // Score, play and match with no game send nothing. Discount parameters are attached only
        // when the call comes from a discount pick. Play and match add play_type. Score with dan
        // pricing sends price_id, or action=init before a dan is chosen. The reply carries what
        // code 2, the same as getFeatureRequest.
        if (("play".equals(type) || "score".equals(type)||"match".equals(type)) && StringUtil.isNull(input_game)) {
            return;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("game", input_game);
            params.put("num", input_game_num);
            params.put("hunter_id", input_hunter_id);
            params.put("get_price", "1");
            params.put("page_source", page_source);
            if (discount_changed) {//如果是优惠相关的操作，则需要上传优惠参数
                if ("coupon".equals(input_discount_type)) {
                    params.put("coupon_id", input_discount_id);
                } else if ("activity".equals(input_discount_type)) {
                    params.put("activity", input_discount_id);
                }
            }
            if ("play".equals(type)||"match".equals(type)) {
                params.put("play_type", "play");
            }else {
                if (isNeedDan) {//如果是段位收费则需要上传段位参数
                    if (StringUtil.isNull(input_price_id)) {//未选段位时上传init参数
                        params.put("action", "init");
                    } else {
                        params.put("price_id", input_price_id);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_BOSS_ESTABLISH, params, handler, 2, false, "");
    }

    /**
     * 技能服务页面面价格获取
     * @param discount_changed
     */
    public void getFeatureRequest(boolean discount_changed) {
        // Goods version of the price request, with no game guard; its reply also uses code 2, so
        // the same price branch of handler(Message) handles both.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("num", input_game_num);
            params.put("goods_id", input_goods_id);
            params.put("page_source", page_source);
            if (discount_changed) {//如果是优惠相关的操作，则需要上传优惠参数
                if ("coupon".equals(input_discount_type)) {
                    params.put("coupon_id", input_discount_id);
                } else if ("activity".equals(input_discount_type)) {
                    params.put("activity", input_discount_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_BOSS_ESTABLISH, params, handler, 2, false, "");
    }

    public void getListened() {
        // Asks whether the hunter can take the order now; the reply, with code 4, sets is_listened
        // and is_appointed and shows or hides the time row.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            params.put("game", input_game);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_LISTENED, params, handler, 4, false, "");
    }

    public void checkAppointment() {
        // Play and score send game and type; every other type, match included, sends goods_id. A
        // successful reply, with code 5, opens the pay popup.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", input_hunter_id);
            if ("play".equals(type)||"score".equals(type)){
                params.put("game", input_game);
                params.put("type", type);
            }else {
                params.put("goods_id", input_goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, params, handler, 5, false, "");
    }

    public void getGoodsInfoRequest() {
        // Loads the goods listing; the reply, with code 6, fills the header and the count wheel
        // and sets hunter_id.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", input_goods_id);
            params.put("record_visit", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_INFO, params, handler, 6, false, "");
    }

    /**
     * Dispatches on msg.what, and each case reads msg.obj as a fastjson JSONObject whose "status"
     * 0 means success. The Chinese labels mark the cases as hunter detail, price, immediate-order
     * check, appointment check and goods detail.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://大神详情
                JSONObject data_hunter = (JSONObject) msg.obj;
                if (data_hunter.getInteger("status")==0){
                    object_data = JsonUtils.getJsonObject(data_hunter, "data");
                    // setGame runs before the header is filled, so a hunter with no game data
                    // still gets a header while the delayed close is pending.
                    setGame();
                    if (object_data != null) {
                        String head_pic = JsonUtils.getJsonString(object_data, "hunter_head_pic");
                        String seat = JsonUtils.getJsonString(object_data, "hunter_seat");
                        String title = JsonUtils.getJsonString(object_data, "hunter_nickname");
                        JSONArray privilege = JsonUtils.getJsonArray(object_data, "privilege");
                        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(head_pic, 44,true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(seat, 58,true), R.drawable.ic_null, iv_seat_thumb);
                        tv_nickname.setText(title);
                        LXUtils.setRainbow(weak.get(),tv_nickname, R.color.color_text_1, privilege);
                    }
                }else {
                    doNotPlaceOrder(JsonUtils.getJsonString(data_hunter, "message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://价格
                JSONObject data_price = (JSONObject) msg.obj;
                if (data_price.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(data_price, "data");
                    // The total is stored for the pay popup. The struck-through original price
                    // shows only when it differs from the total and is not empty. Example: total
                    // "18.00" and subtotal "20.00" show "20.00币" struck through; equal values hide
                    // it.
                    String price = JsonUtils.getJsonString(data, "total_price","0.00");
                    total_price = price;
                    String original_price = JsonUtils.getJsonString(data, "subtotal_price","0.00");
                    tv_price.setText(price);
                    if (price.equals(original_price)) {
                        tv_original_price.setVisibility(View.GONE);
                    } else {
                        if (StringUtil.isNotNull(original_price)) {
                            tv_original_price.setText(original_price+"币");
                            tv_original_price.setVisibility(View.VISIBLE);
                        } else {
                            tv_original_price.setVisibility(View.GONE);
                        }
                    }
                    // Each price reply resets the discount fields to the server's default choice,
                    // so an earlier pick is replaced by whatever the reply reports.
                    String discount = JsonUtils.getJsonString(data, "has_discount","N");
                    if ("Y".equals(discount)) {
                        ll_select_discount.setVisibility(View.VISIBLE);
                        input_discount_type = JsonUtils.getJsonString(data, "discount_default_type");
                        input_discount_id = JsonUtils.getJsonString(data, "discount_default_name");
                        tv_discount.setText(JsonUtils.getJsonString(data, "discount_select"));
                        JSONArray order_discount = JsonUtils.getJsonArray(data, "order_discount");
                        if (order_discount != null && order_discount.size() != 0) {
                            checkDiscount(order_discount);
                        }
                    } else {
                        ll_select_discount.setVisibility(View.GONE);
                        input_discount_type = "";
                        input_discount_id = "";
                    }
                }else {
                    tv_price.setText("0.00");
                    tv_original_price.setVisibility(View.GONE);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR://是否可立即接单
                JSONObject msg_listened = (JSONObject) msg.obj;
                if (msg_listened.getInteger("status") == 0) {
                    JSONObject data1 = JsonUtils.getJsonObject(msg_listened, "data");
                    is_listened = JsonUtils.getJsonString(data1, "is_listened","N");
                    is_appointed = JsonUtils.getJsonString(data1, "is_appointed","N");
                    if ("N".equals(is_listened)) {
                        ll_select_time.setVisibility(View.VISIBLE);
                        tv_submit.setText(("N".equals(is_appointed)) ? "预约" : "已预约");
                        // A time is now required, so the time wheel is built from the current
                        // clock.
                        initWheel_Time();
                    } else {
                        ll_select_time.setVisibility(View.GONE);
                        tv_submit.setText("提交");
                    }
                }else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(msg_listened, "message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE://预约检查
                JSONObject msg_appointment = (JSONObject) msg.obj;
                if (msg_appointment.getInteger("status") == 0) {
                    openOrderPay();
                }else {
                    ToastUtils.toastShort(msg_appointment.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX://技能详情
                JSONObject msg_feature_goods = (JSONObject) msg.obj;
                if (msg_feature_goods.getInteger("status") != 0) {
                    doNotPlaceOrder(JsonUtils.getJsonString(msg_feature_goods, "message"));
                    return;
                }
                JSONObject goods_data = JsonUtils.getJsonObject(msg_feature_goods, "data");
                // goods is set inside this callback; the unit-price line in feature mode reads
                // goods, so checkUnitPrice runs only after goods is assigned.
                JsonUtils.get().getGoods(goods_data, new JsonUtils.Callback() {
                    @Override
                    public void onCallback(Object result) {
                        goods = (InfoGoods) result;
                        if (goods!=null){
                            // The goods owner becomes the hunter for the appointment check and the
                            // pay popup.
                            input_hunter_id = goods.account_id+"";
                            is_listened = goods.is_listen;
                            is_appointed = goods.is_appointment;
                            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(goods.avatar, 44,true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
                            LXUtils.setImage(weak.get(), LXUtils.convertUrl(goods.hunter_seat, 58,true), R.drawable.ic_null, iv_seat_thumb);
                            tv_nickname.setText(goods.nickname);
                            tv_nickname.setTextColor(("Y".equals(goods.rainbow))?getResources().getColor(R.color.color_nickname):getResources().getColor(R.color.color_text_1));

                            checkUnitPrice(null,type);
                            tv_feature_title.setText(goods.title);
                            tv_feature_desc.setText(goods.content);
                            initWheel(99);
                            if ("N".equals(is_listened)) {
                                ll_select_time.setVisibility(View.VISIBLE);
                                tv_submit.setText(("N".equals(is_appointed)) ? "预约" : "已预约");
                            } else {
                                tv_submit.setText("提交");
                                ll_select_time.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Static so the handler keeps no strong link to the activity; messages arriving after it is
     * collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<OrderAgainActivity> activityRef;

        public UIHndler(OrderAgainActivity activity) {
            activityRef = new WeakReference<>(activity);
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
}
