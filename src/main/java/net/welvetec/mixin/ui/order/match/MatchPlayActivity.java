/*
 * Lets the user pick a game, a region and rank, a count and extra options, then either sends a
 * quick match request or opens a payment popup for a paid order, depending on the "type" intent
 * extra ("play" versus other values, with some steps checking for "score"). Game configs come from
 * a local cache or from network requests handed the activity's handler, whose messages are
 * dispatched in handler(Message). The game strip is built by sortGame, and switching games runs
 * checkSave (restore choices saved per type and game) before checkJsonGame (load that game's
 * config and, outside play mode, fetch a price). A successful order runs saveData, so a later
 * visit restores the same choices.
 */
package net.welvetec.mixin.ui.order.match;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMatchCategory;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupMoreGame;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Takes input from adapter taps (onSeclected), EventBus posts (getData, onEvent) and butterknife
 * click bindings (onClick); all of them change the same input_* fields that the request methods
 * later read.
 */
public class MatchPlayActivity extends BaseActivity implements AdapterMatchCategory.OnInterfaceListener {

    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.tv_female)
    TextView tv_female;
    @BindView(R.id.tv_input_note)
    TextView tv_input_note;
    @BindView(R.id.ed_input_note)
    EditText ed_input_note;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.ll_discount)
    LinearLayout ll_discount;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.iv_switch_voice)
    ImageView iv_switch_voice;
    @BindView(R.id.ll_description)
    FrameLayout ll_description;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    @BindView(R.id.tv_num_title)
    TextView tv_num_title;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_select_server)
    LinearLayout ll_select_server;
    @BindView(R.id.tv_server_name)
    TextView tv_server_name;
    @BindView(R.id.btn_sure)
    TextView btn_sure;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.bottom)
    View bottom;


    /**
     * Games shown in the horizontal strip, in display order, as built by sortGame; it holds at
     * most four entries, and when there are more than four games the last entry is a synthetic
     * "more" item.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Full game config list for the current mode, filled from the cache or from the game-info
     * reply; getJsonGame searches it by game code.
     */
    private JSONArray list_games = new JSONArray();
    private JSONObject json_game = null;

    /**
     * Code of the selected game; the per-game preference keys are built from it, so it must be set
     * before checkSave runs.
     */
    private String input_game ="";
    private String input_sex = "";
    private String input_server ="";
    /**
     * Rank id taken from json_dans "id"; sent as "dan" in the quick match request.
     */
    private int input_dans  = 0;
    /**
     * Price config id read from the rank's "prices" object in score mode; sent as price_id to the
     * price request and to the pay popup.
     */
    private int input_price_id = 0;
    private JSONObject json_server  = null;
    private JSONObject json_dans  = null;
    /**
     * Count chosen on the number wheel, kept as a string; checkSave resets it to "1" on each game
     * switch.
     */
    private String input_num = "1";
    private String input_unit = "";
    /**
     * 1 when the voice switch is on, 0 otherwise; toggled in onClick.
     */
    private int input_voice = 0;
    /**
     * The discount type decides whether getPriceRequest sends input_discount_id as coupon_id or as
     * activity.
     */
    private String input_discount_id = "";
    private String input_discount_type = "";
    /**
     * False when the game's score_unit is "half" or "hour", which selects the larger count wheel.
     */
    private boolean isNeedDan = true;
    /**
     * Latest total from the price reply; handed to the pay popup when it is first built.
     */
    private String total_price = "0";

    /**
     * Sources for the two-column region/rank wheel; the wheel's selection indices index straight
     * into these arrays.
     */
    private JSONArray list_server = new JSONArray();
    private JSONArray list_dans = new JSONArray();

    private AdapterMatchCategory adapter;
    private OptionsPickerView pickerView_server,pickerView_num,pickerView_discount;
    private PopupOrderPay popupOrderPay;
    private DialogWarning dialog_limit = null;
    private int room_id = 0;
    /**
     * Compared against max_vip by checkNote; a level below the limit locks the note field.
     */
    private int my_vip = 0;
    private int max_vip = 2;//使用备注所需的VIP等级
    /**
     * Key looked up both through LxStorageUtils.getSystemInfo and in the data of the system config
     * reply.
     */
    private String input_key = "vip_level_limit";
    /**
     * When both flags are "Y" in play mode, the region/rank row is hidden; see
     * checkServer(JSONObject).
     */
    private String play_hide_servers = "";
    private String play_hide_dans = "";
    private String input_type = ""; //play快速匹配  其他订单下单

    /**
     * initParams must precede initView because checkNote inside initView reads my_vip and max_vip,
     * and initListView must precede the adapter.setData calls below because it creates the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_play);

        input_type =  LXUtils.getIntentString(getIntent(),"type");

        //从缓存中读取游戏品类
        String str_games = LxStorageUtils.getMatchGame(weak.get(),"play".equals(input_type) ? "play_games" : "score_games");
        if( StringUtil.isNotNull(str_games) ){
            JSONArray paly_games = JsonUtils.parseJsonArray(str_games);
            list_games.clear();
            list_games.addAll(paly_games);
        }else{
            //请求游戏分类
            getGameInfo();
        }

        initParams();
        initView();
        initListView();


        // Play mode requests the strip's games from the server; other modes build the strip from
        // list_games at once, which is still empty here when the cache was missing. checkSave runs
        // again because sortGame may replace input_game with the first game when the saved one is
        // not in the strip.
        if ("play".equals(input_type)) {
            getRequest();
        } else {
            JSONArray datas = sortGame(list_games, null);
            list_data.clear();
            list_data.addAll(datas);
            adapter.setData(list_data);
            checkSave();
            checkJsonGame();
        }

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Example: cached vip_info {"vip_level":3} and a stored limit of "2" give my_vip 3 and max_vip
     * 2, so the note field is unlocked. When getSystemInfo returns "system_null", max_vip keeps
     * its default 2 until the system reply case updates it.
     */
    private void initParams(){
        String vip_info = LxStorageUtils.getUserInfo(weak.get(), "vip_info");
        if(StringUtil.isNotNull(vip_info)){
            JSONObject json_vip = JsonUtils.parseJsonObject(vip_info);
            if(json_vip != null) {
                my_vip = JsonUtils.getJsonInteger(json_vip, "vip_level");
            }
        }

        String vip = LxStorageUtils.getSystemInfo(weak.get(),this.input_key,handler,9);
        if (!"system_null".equals(vip)){
            max_vip = LXUtils.getInteger(vip,2);
        }
    }

    /**
     * The game comes from the "game" extra, or else from the last game saved by saveData under
     * "match_game"; rows are then shown or hidden by mode and saved choices are restored.
     */
    private void initView(){
        input_game = LXUtils.getIntentString(getIntent(),"game");
        if(StringUtil.isNull(input_game)){
            input_game = SharedPreferencesUtil.getPrefString(weak.get(), "match_game", "");
        }


        // Play mode shows the sex and voice rows and hides price and description; other modes do
        // the reverse. The divider and bottom spacer get dp values 1 and 12 and 1 and 100 in play
        // mode, and 1 and 4 and 1 and 136 otherwise.
        if ("play".equals(input_type)) {
            setActionBarTitle("快速匹配");
            ll_sex.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.GONE);
            ll_voice.setVisibility(View.VISIBLE);
            ll_description.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);
            tv_num_title.setText("想玩多久");
            btn_sure.setText("开始找人");

            ParamsUtils.get().layoutParams(divider,ViewUtils.dp2px(weak.get(),1),ViewUtils.dp2px(weak.get(),12));
            ParamsUtils.get().layoutParams(bottom,ViewUtils.dp2px(weak.get(),1),ViewUtils.dp2px(weak.get(),100));

        } else {
            setActionBarTitle("包赢上分");
            ll_sex.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            ll_description.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            // Draws the original price struck through so it reads as the pre-discount amount.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_num_title.setText("下单数量");

            ParamsUtils.get().layoutParams(divider,ViewUtils.dp2px(weak.get(),1),ViewUtils.dp2px(weak.get(),4));
            ParamsUtils.get().layoutParams(bottom,ViewUtils.dp2px(weak.get(),1),ViewUtils.dp2px(weak.get(),136));
        }

        // Restores the saved sex, voice, region and rank for the initial game before the game list
        // is known.
        checkSave();

        checkNote();

        // The counter starts from StringUtil.filterLen of the current text, the same measure the
        // watcher uses, and the length filter caps input at 20.
        String note = ed_input_note.getText().toString();
        ed_input_note.setCursorVisible(false);
        tv_input_size.setText( StringUtil.filterLen(note)+"/20");
        ed_input_note.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
        ed_input_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text is set only when the rendered string differs, so repeated edits
                // with the same measured length cause no setText call.
                String now_size = tv_input_size.getText().toString().trim();
                String new_size =  StringUtil.filterLen(s.toString())+"/20";
                if ( !now_size.equals(new_size) ) {
                    tv_input_size.setText(new_size);
                }
            }
        });
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the form fully down and shows the cursor while the keyboard is up; the
                // cursor goes to the end of the trimmed text, capped at 20 to match the input
                // filter.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                ed_input_note.setCursorVisible(true);
                ed_input_note.setHint("");
                String news = ed_input_note.getText().toString().trim();
                if (StringUtil.isNotNull(news)){
                    ed_input_note.setSelection(news.length() <=20 ? news.length() : 20);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard hides the cursor and restores the hint cleared on show.
                ed_input_note.setCursorVisible(false);
                ed_input_note.setHint("简单说说你的要求");
            }
        });
    }

    /**
     * The strip scrolls horizontally; later changes to list_data are pushed with adapter.setData.
     */
    private void initListView() {
        adapter = new AdapterMatchCategory(weak.get(), list_data);
        adapter.setInterfaceListener(this);
        rv_category.setAdapter(adapter);
        XLinearLayoutManager llm = new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
        rv_category.setLayoutManager(llm);
    }

    /**
     * Example: my_vip 1 and max_vip 2 show the locked text "VIP2级以上才可使用" in place of the editor;
     * my_vip 2 or higher shows the editor.
     */
    private void checkNote() {
        if ( my_vip < max_vip ){
            this.tv_input_note.setVisibility(View.VISIBLE);
            this.ed_input_note.setVisibility(View.GONE);
            this.tv_input_note.setText("VIP"+max_vip+"级以上才可使用");
        }else{
            this.tv_input_note.setVisibility(View.GONE);
            this.ed_input_note.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the region and rank saved for the current type and game: type "play" and game "chess"
     * read "playchessmatch_game_server" and "playchessmatch_game_duan". The sex and voice keys
     * omit the type, so both modes of a game share them. A missing key defaults to "{}". The count
     * is reset to "1" and the note is cleared on every call.
     */
    private void checkSave() {
        String str_server = SharedPreferencesUtil.getPrefString(weak.get(), input_type + this.input_game + "match_game_server", new JSONObject().toString());
        String str_duan = SharedPreferencesUtil.getPrefString(weak.get(), input_type + this.input_game + "match_game_duan", new JSONObject().toString());
        this.json_server = JsonUtils.parseJsonObject(str_server);
        this.json_dans = JsonUtils.parseJsonObject(str_duan);


        if ("play".equals(input_type)) {
            this.input_sex = SharedPreferencesUtil.getPrefString(weak.get(), this.input_game + "match_game_sex", "");
            this.input_voice = SharedPreferencesUtil.getPrefInt(weak.get(), this.input_game + "match_game_voice", 0);
            checkSex(this.input_sex);
            checkVoice(this.input_voice);
        }

        checkServer(this.json_server, this.json_dans);

        this.input_num = "1";
        this.ed_input_note.setText("");
    }

    /**
     * Falls back to a game-info request when the selected game has no config in list_games, for
     * example when the cache was empty.
     */
    private void checkJsonGame() {
        json_game = getJsonGame(null);
        if (json_game != null) {
            initGameData();
        } else {
            getGameInfo();
        }
    }

    /**
     * Linear search by "game" code; returns the first match, or def when none matches or the list
     * is empty.
     */
    private JSONObject getJsonGame(JSONObject def) {
        for (int i = 0; i < list_games.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_games, i);
            String item_code = JsonUtils.getJsonString(json, "game");
            if (input_game.equals(item_code)) {
                return json;
            }
        }
        return def;
    }

    /**
     * checkServer(json_game) rebuilds the region/rank picker first; tv_num then shows input_num
     * (reset by checkSave) with the mode's unit text. Score mode also shows the explanation text
     * and requests a price without a discount.
     */
    private void initGameData() {

        checkServer(json_game);
        if ("play".equals(input_type)) {
            input_unit = JsonUtils.getJsonString(this.json_game, "play_unit__desc");
            initWheel(99);
        } else {
            input_unit = JsonUtils.getJsonString(this.json_game, "score_unit__desc");
            String unid = JsonUtils.getJsonString(this.json_game, "score_unit");
            // Example: score_unit "hour" gives isNeedDan false and the 1..99 wheel with two extra
            // entries; any other unit, including an empty one, gives a 1..10 wheel.
            isNeedDan = !("half".equals(unid) || "hour".equals(unid));
            if (isNeedDan) {
                initWheel(10);
            }else{
                initWheel(99);
            }

            tv_description.setText(JsonUtils.getJsonString(json_game,"hunter_common_explain"));
            getPriceRequest(false);
        }
        tv_num.setText(input_num + input_unit);
    }

    /**
     * Example: six games g0..g5 with input_game g4 and new_game null keep g0, g1, g2 plus "more";
     * g4 is cut, so g0 becomes selected and input_game changes to g0. Passing g4 as new_game
     * instead puts it first and gives [g4, g0, g1, more] with g4 selected. Every kept object has
     * its "selected" field rewritten in place.
     */
    private JSONArray sortGame(JSONArray items, JSONObject new_game) {
        JSONArray list = new JSONArray();

        // Moving the chosen game to the head of the working list lets it survive the cut to three
        // entries; input_game follows the new game.
        if(new_game != null){
            //把当前选中的游戏放到列表第一位
            input_game = JsonUtils.getJsonString(new_game, "game");
            new_game.put("selected", "Y");
            list.add(new_game);
            for (int i = 0; i < items.size(); i++) {
                JSONObject json = JsonUtils.getJsonObject( items, i);
                String item_code = JsonUtils.getJsonString(json, "game");
                if (!input_game.equals(item_code)) {
                    list.add(json);
                }
            }
        }else{
            list.addAll(items);
        }

        JSONArray datas = new JSONArray();
        boolean exist = false;
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list, i);
            // With up to four games all are kept; the selected one is inserted at index 0 and the
            // rest keep their order.
            if (list.size() <= 4) {
                String item_code = JsonUtils.getJsonString(json, "game");
                if (!input_game.equals(item_code)) {
                    json.put("selected", "N");
                    datas.add(json);
                } else {
                    json.put("selected", "Y");
                    datas.add(0, json);
                    exist = true;
                }
            } else {
                // With more than four games, three real entries are kept, a "more" item is
                // appended and the loop stops, so later games are skipped.
                if (datas.size() >= 3) {
                    JSONObject json_effect = new JSONObject();
                    json_effect.put("game", "more");
                    json_effect.put("title", "更多品类");
                    json_effect.put("selected", "N");
                    datas.add(json_effect);
                    break;
                } else {
                    String item_code = JsonUtils.getJsonString(json, "game");
                    if (!input_game.equals(item_code)) {
                        json.put("selected", "N");
                        datas.add(json);
                    } else {
                        json.put("selected", "Y");
                        datas.add(0, json);
                        exist = true;
                    }
                }
            }
        }

        // If the selected game was not among the kept entries, the first entry becomes selected
        // and input_game follows it, so later storage keys use that game.
        if(exist == false && datas.size() > 0 ){
            JSONObject json = JsonUtils.getJsonObject( datas, 0);
            json.put("selected", "Y");
            datas.set(0,json);
            input_game = JsonUtils.getJsonString(json, "game");
        }

        return datas;
    }

    /**
     * Marks "Y" only on the entry whose code equals input_game and "N" on all others, then pushes
     * the list to the adapter.
     */
    private void checkGame() {
        for(int i=0;i<list_data.size();i++){
            JSONObject json = JsonUtils.getJsonObject(list_data,i);
            String item_code = JsonUtils.getJsonString(json, "game");
            if (input_game.equals(item_code)) {
               json.put("selected","Y");
            } else {
                json.put("selected","N");
            }
            list_data.set(i,json);
        }
        this.adapter.setData(list_data);
    }


    /**
     * Example: server {"code":"e1","title":"East"} and rank {"id":5,"title":"Gold"} set
     * input_server "e1" and input_dans 5, and show "East Gold"; an empty server code clears the
     * label instead.
     */
    private void checkServer(JSONObject servers,JSONObject dans) {
        this.input_server = JsonUtils.getJsonString(servers, "code");
        String service = JsonUtils.getJsonString(servers, "title");

        this.input_dans = JsonUtils.getJsonInteger(dans, "id");
        String dan = JsonUtils.getJsonString(dans, "title");

        if (StringUtil.isNull(this.input_server)) {
            tv_server_name.setText("");
        } else {
            tv_server_name.setText(service + " " + dan);
        }

        // Only score mode reads the price id, from the rank's "prices" object.
        if ("score".equals(input_type)) {
            JSONObject json_price_conf = JsonUtils.getJsonObject(dans, "prices");
            this.input_price_id = JsonUtils.getJsonInteger(json_price_conf, "id");
        }
    }

    /**
     * Any value other than "male" or "female", including "", highlights the "all" chip; exactly
     * one chip is red at a time.
     */
    private void checkSex(String sex) {
        if ("male".equals(sex)) {
            tv_all.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male.setBackgroundResource(R.drawable.shape_bg_red_10_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_red));
            tv_female.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_text_2));
        } else if ("female".equals(sex)) {
            tv_all.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female.setBackgroundResource(R.drawable.shape_bg_red_10_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            tv_all.setBackgroundResource(R.drawable.shape_bg_red_10_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_red));
            tv_male.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_text_2));
        }
    }

    /**
     * Only the value 1 shows the switch as on.
     */
    private void checkVoice(int sVoice){
        if(sVoice == 1){
            iv_switch_voice.setImageResource(R.mipmap.ic_switch_on);
        }else{
            iv_switch_voice.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Reads the hide flags and the server and rank arrays from the game config; the result depends
     * on mode and flags.
     */
    private void checkServer(JSONObject game_info) {
        this.play_hide_servers = JsonUtils.getJsonString(game_info, "play_hide_servers");
        this.play_hide_dans = JsonUtils.getJsonString(game_info, "play_hide_dans");
        JSONArray servers = JsonUtils.getJsonArray(game_info, "servers");
        JSONArray dans = JsonUtils.getJsonArray(game_info, "dans");
        // Play mode with both flags "Y" hides the row and uses the first server; json_dans and
        // input_dans keep their previous values.
        if ("play".equals(input_type) && "Y".equals(this.play_hide_servers) && "Y".equals(this.play_hide_dans)) {
            this.ll_select_server.setVisibility(View.GONE);
            this.json_server = JsonUtils.getJsonObject(servers,0);
            this.input_server = JsonUtils.getJsonString(this.json_server, "code");
        } else {
            this.ll_select_server.setVisibility(View.VISIBLE);
            list_server.clear();
            list_dans.clear();
            list_server.addAll(servers);
            list_dans.addAll(dans);
            // Otherwise the lists are refilled and a new two-column picker is built; a selection
            // updates the server and rank, the label and price id, and then re-prices in score
            // mode.
            pickerView_server = WheelPickerUtil.get().onPickerView(weak.get(), "请选择大区和段位", list_server, list_dans, "title", "title", new WheelPickerUtil.OnWheelTwoSelectListener() {
                @Override
                public void onWheelSelect(int index1, int index2) {
                    json_server = JsonUtils.getJsonObject(list_server, index1);
                    json_dans = JsonUtils.getJsonObject(list_dans, index2);
                    checkServer(json_server, json_dans);
                    checkPrice();
                }
            });
        }

    }

    /**
     * Example: max 10 gives entries 1..10; max 99 gives 1..99 plus entries 520 and 1314, 101 in
     * all. The chosen value_show string becomes input_num.
     */
    private void initWheel(int max){
        JSONArray datas = new JSONArray();
        for (int i = 1; i <= max; i++) {
            JSONObject json = new JSONObject();
            json.put("value_show", "" + i);
            json.put("code_get", i);
            datas.add(json);
        }
        if(max == 99){
            JSONObject json_520 = new JSONObject();
            json_520.put("value_show", "520");
            json_520.put("code_get", 520);
            datas.add(json_520);
            JSONObject json_1314 = new JSONObject();
            json_1314.put("value_show", "1314");
            json_1314.put("code_get", 1314);
            datas.add(json_1314);
        }

        pickerView_num = WheelPickerUtil.get().onPickerView(weak.get(), "选择数量", datas, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int index) {
                JSONObject json = JsonUtils.getJsonObject(datas, index);
                input_num = JsonUtils.getJsonString(json, "value_show");
                tv_num.setText(input_num + input_unit);
                checkPrice();
            }
        });
    }

    /**
     * Builds the discount wheel from the reply's order_discount list, which the callback indexes
     * into.
     */
    private void checkDiscount(JSONArray discounts){

        pickerView_discount = WheelPickerUtil.get().onPickerView(weak.get(), "选择优惠", discounts, "title",  new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int i) {
                JSONObject json = JsonUtils.getJsonObject(discounts,i);
                String can_use = JsonUtils.getJsonString(json,"can_use");
                // An entry marked "N" only shows a toast and keeps the previous discount.
                if("N".equals(can_use)){
                    ToastUtils.toastShort("未满足当前优惠条件");
                    return;
                }
                String title = JsonUtils.getJsonString(json,"title");
                input_discount_id = JsonUtils.getJsonString(json,"name");
                input_discount_type = JsonUtils.getJsonString(json,"discount_type");
                tv_discount.setText(title);
                // Re-prices with the chosen discount attached.
                getPriceRequest(true);
            }
        });
    }

    /**
     * Only score mode shows prices, so play mode skips the request.
     */
    private void checkPrice(){
        if( "score".equals(input_type)){
            getPriceRequest(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Page start and end use the same page name so the analytics session is paired across resume
     * and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_pipeixiadanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_pipeixiadanye");
        MobclickAgent.onPause(this);
    }

    /**
     * Removes pending handler messages so replies queued after destruction are not processed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Handles the "hunter-pay_ok_smart" operation by opening the matching screen with its order
     * number and saving the current choices; empty or null posts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject json) {
        if(json == null || json.size() == 0){
            return;
        }
        String operation = JsonUtils.getJsonString(json,"operation");

        if("hunter-pay_ok_smart".equals(operation)){
            String order_no = JsonUtils.getJsonString(json,"order_no");
            gotoSmartMatching(order_no);
           saveData();
            finish();
        }

    }


    /**
     * A different game picked from the "event_more_game" event is moved to the head of the strip,
     * then choices are restored and the config loaded as in onSeclected. Every event, whatever its
     * type, is also passed to onFloatEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event){
        if (event.getType().equals("event_more_game")) {
            JSONObject item = (JSONObject) event.getObject();
            String game = JsonUtils.getJsonString(item,"game");
            if(input_game.equals(game) == false){
                input_game = game;
                JSONArray games = sortGame(list_data, item);
                list_data.clear();
                list_data.addAll(games);
                adapter.setData(list_data);
                checkSave();
                checkJsonGame();
            }
        }
        onFloatEvent(event);
    }


    /**
     * Repeated fast taps are dropped through ClickUtils.isFastClick before any branch runs.
     */
    @OnClick({R.id.btn_sure, R.id.tv_all, R.id.tv_male, R.id.tv_female, R.id.iv_switch_voice, R.id.ll_select_server,R.id.ll_select_count,R.id.ll_discount})
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sure:
                // Submission stops when TouristUtils.checkGoNext returns true.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")){
                    return;
                }
                if(StringUtil.isNull(this.input_game)){
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }

                // A region is required in score mode, or when either hide flag is "N"; play mode
                // with both flags "Y" has the region chosen automatically.
                if ("score".equals(input_type) || "N".equals(this.play_hide_servers) || "N".equals(this.play_hide_dans)) {
                    if (StringUtil.isNull(this.input_server)) {
                        ToastUtils.toastShort("请选择大区和段位");
                        return;
                    }
                }

                if ("play".equals(input_type)) {
                    createSmart();
                } else {
                    setOrderPay();
                }

                break;
            case R.id.tv_all:
                this.input_sex = "";
                checkSex(this.input_sex);
                break;
            case R.id.tv_male:
                this.input_sex = "male";
                checkSex(this.input_sex);
                break;
            case R.id.tv_female:
                this.input_sex = "female";
                checkSex(this.input_sex);
                break;
            // The keyboard is hidden first; play mode with an empty strip triggers a reload and
            // stops, and a game with no servers shows a toast instead of the picker.
            case R.id.ll_select_server:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if ("play".equals(input_type) && checkDataIsNull(true)) {
                    return;
                }
                if(StringUtil.isNull(this.input_game)){
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }
                if (list_server == null || list_server.size() == 0) {
                    ToastUtils.toastShort(getResources().getString(R.string.toast_game_no_setting));
                    return;
                }
                if( pickerView_server != null ) {
                    WheelPickerUtil.get().onWheelShow(pickerView_server);
                }
                break;
            // The count wheel exists only after initGameData has run for a game.
            case R.id.ll_select_count:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if( pickerView_num != null ) {
                    WheelPickerUtil.get().onWheelShow(pickerView_num);
                }
                break;
            // The discount wheel needs a game and a region, and exists only after a price reply
            // listed discounts.
            case R.id.ll_discount:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if (StringUtil.isNull(this.input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }
                if (StringUtil.isNull(this.input_server)) {
                    ToastUtils.toastShort("请选择大区和段位");
                    return;
                }
                if( pickerView_discount != null ) {
                    WheelPickerUtil.get().onWheelShow(pickerView_discount);
                }
                break;
            // Toggles between 0 and 1; the value is sent as voice_rob and saved per game.
            case R.id.iv_switch_voice:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                if(StringUtil.isNull(this.input_game)){
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }

                if(input_voice == 1){
                    input_voice =0;
                }else{
                    input_voice = 1;
                }
                checkVoice(input_voice);
                break;
            default:
                break;
        }
    }


    /**
     * The popup is built on the first call only, so the price, count, server, price id, discount
     * and note it receives are those current at that moment; later calls reuse it.
     */
    private void setOrderPay(){
        if(popupOrderPay == null){
            popupOrderPay = new PopupOrderPay(weak.get(),
                    "order", "",
                    LXUtils.getFloat(this.total_price),
                    "",this.input_game,this.input_server,""+this.input_price_id,this.input_num,
                    this.input_discount_type,this.input_discount_id,"",ed_input_note.getText().toString().trim(),"");
            popupOrderPay.setListener(new PopupOrderPay.onPayOkListener() {
                @Override
                public void onSuccess(String order_type, String status, String order_no, String orderJson) {
                    gotoSmartMatching(order_no);
                    saveData();
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
        }

        // The static PopupOrderPay.isOrderPay flag, when set, stops the popup from being shown
        // again.
        if( PopupOrderPay.isOrderPay ){
            return;
        }

        // Showing a popup on a finishing activity fails on Android, hence the check.
        if(!isFinishing()){
            popupOrderPay.show();
        }
    }


    /**
     * The "more" item opens the game list screen with the current game; score mode also passes
     * list_games as a JSON string. A tap on the already selected game does nothing.
     */
    @Override
    public void onSeclected(JSONObject json) {
        String game = JsonUtils.getJsonString(json, "game");
        if ("more".equals(game)) {
            if ("play".equals(input_type)) {
                this.openActivityWithTwoExtras(PopupMoreGame.class, "come_from", "match_play", "game", this.input_game);
            }else{
                this.openActivityWithThreeExtras(PopupMoreGame.class, "come_from", "match_score", "game", this.input_game,"list",list_games.toString());
            }
            overridePendingTransition(android.R.anim.fade_in, 0);
        } else {
            if(input_game.equals(game))
            {
                return;
            }
            input_game = game;

            // checkGame re-marks the strip, checkSave restores saved choices and the price id, and
            // checkJsonGame loads the config last because its price request reads those restored
            // values.
            checkGame();

            checkSave();

            checkJsonGame();
        }
    }


    /**
     * Returns true and re-requests the strip when it is empty; flag decides whether a loading
     * toast is shown.
     */
    private boolean checkDataIsNull(boolean flag) {
        if (list_data.size() == 0) {
            this.getRequest();
            if (flag) {
                ToastUtils.toastShort("数据加载中,请稍等!");
            }
            return true;
        }
        return false;
    }

    /**
     * Sends empty params, passing handler and tag 1 to LxRequest.
     */
    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_MATCH_GAMES, params, handler, 1, false, "");
    }

    /**
     * Sends the quick match fields; a JSONException is only printed, and the request is still sent
     * with the fields put so far.
     */
    public void createSmart() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("game", input_game);
            params.put("sex", input_sex);
            params.put("server_code", input_server);
            params.put("dan", input_dans);
            params.put("game_count", input_num);
            params.put("voice_rob", input_voice);
            params.put("note", ed_input_note.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_MATCH_ESTABLISH, params, handler, 2, false, "");
    }

    public void getGameInfo() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_GAME_CONDITION, params, handler, 4, true, "");
    }

    /**
     * Sends game, price id and count with get_price "1"; calls with isUseDiscount false send no
     * discount fields.
     */
    public void getPriceRequest(boolean isUseDiscount) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("game",input_game);
            params.put("price_id",input_price_id);
            params.put("num",input_num);
            params.put("get_price","1");
            if(isUseDiscount){
                // Only the "coupon" and "activity" types add a field; any other type sends none.
                if("coupon".equals(input_discount_type)) {
                    params.put("coupon_id", input_discount_id);
                }else if("activity".equals(input_discount_type)) {
                    params.put("activity", input_discount_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_BOSS_ESTABLISH, params, handler, 5, false,"");
    }

    /**
     * Values of Message.what that handler(Message) switches on.
     */
    private static final int LX_GAME_DATA = 2114;//获取游戏数据
    private static final int LX_ORDER_SMART = 2115;//创建急速下单
    private static final int LX_CLOSECANCEL = 2163;//关闭今日取消
    private static final int LX_GOJOINROOM = 2165;//去进房
    private static final int LX_GAME_INFO = 2117;//获取游戏配置
    private static final int LX_ORDER_PRICE = 2118;//获取订单价格
    private static final int MSG_SYSTEM = 2128;//系统配置

    /**
     * Created at field initialisation, before onCreate, so it exists when initParams passes it to
     * getSystemInfo.
     */
    private Handler handler = new UIHndler(this);


    /**
     * Holds the activity only weakly, so queued messages don't keep a destroyed activity alive; a
     * collected activity makes the message a no-op.
     */
    private static class UIHndler extends Handler {
        WeakReference<MatchPlayActivity> activityRef;

        public UIHndler(MatchPlayActivity activity) {
            this.activityRef = new WeakReference<MatchPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MatchPlayActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Each case casts msg.obj to a response object and checks its "status", where 0 marks success.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // On success, the returned games become the strip, then saved choices are restored and
            // the config loaded; otherwise the reply message is shown as a toast.
            case LX_GAME_DATA:
                JSONObject json_data = (JSONObject) msg.obj;
                if (json_data.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(json_data, "data");
                    JSONArray datas = JsonUtils.getJsonArray(data, "games");

                    JSONArray games = sortGame(datas, null);
                    list_data.clear();
                    list_data.addAll(games);
                    adapter.setData(list_data);

                    checkSave();
                    checkJsonGame();

                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(json_data, "message"));
                }
                break;

            // Status 0 opens the matching screen; status 111003 stores room_id and shows a warning
            // dialog whose default text applies when the reply has no message; other failures are
            // shown unless the message contains "匹配的订单".
            case LX_ORDER_SMART:
                JSONObject msg_smart = (JSONObject) msg.obj;
                if (msg_smart.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(msg_smart, "data");
                    String order_no = JsonUtils.getJsonString(data, "order_no");
                    gotoSmartMatching(order_no);
                    saveData();
                } else if (msg_smart.getInteger("status") == 111003) {
                    JSONObject data = JsonUtils.getJsonObject(msg_smart, "data");
                    room_id = JsonUtils.getJsonInteger(data, "room_id");
                    String go_join = JsonUtils.getJsonString(msg_smart, "message");
                    // A non-null dialog_limit stops a second dialog; the LX_CLOSECANCEL and
                    // LX_GOJOINROOM cases reset it to null.
                    if (dialog_limit == null) {
                        go_join = StringUtil.isNotNull(go_join) ? go_join : "您今日订单取消的次数过多，已限制此功能的 使用，推荐您前往派单厅下单";
                        dialog_limit = new DialogWarning(weak.get(), "", go_join, "立即前往", "我知道了", handler);
                        dialog_limit.show();
                    }
                } else {
                    String error = JsonUtils.getJsonString(msg_smart, "message");
                    if (!error.contains("匹配的订单")) {
                        ToastUtils.toastShort(error);
                    }
                }
                break;
            // Keeps only the list for the current mode; score mode also fills an empty strip and
            // restores saved choices.
            case LX_GAME_INFO:
                JSONObject msg_game_info = (JSONObject) msg.obj;
                if (msg_game_info.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(msg_game_info, "data");
                    JSONArray play_games = JsonUtils.getJsonArray(data, "play_games");
                    JSONArray score_games = JsonUtils.getJsonArray(data, "score_games");

                    list_games.clear();
                    if ("play".equals(input_type)) {
                        list_games.addAll(play_games);
                    } else {
                        list_games.addAll(score_games);
                        if (list_data.size() == 0) {
                            list_data.addAll(sortGame(list_games, null));
                            adapter.setData(list_data);
                            checkSave();
                        }
                    }

                    // With an empty JSONObject as the default, json_game is never null here, so
                    // initGameData runs even when no game matched, with an empty config.
                    json_game = getJsonGame(new JSONObject());
                    if (json_game != null) {
                        initGameData();
                    }

                    //保存游戏品类数据到本地
                    LxStorageUtils.saveMatchGame(weak.get(), data);
                } else {
                    ToastUtils.toastShort(msg_game_info.getString("message"));
                }
                break;

            case LX_ORDER_PRICE:

                JSONObject msg_order = (JSONObject) msg.obj;
                if (msg_order.getInteger("status") == 0) {
                    ll_price.setVisibility(View.VISIBLE);
                    JSONObject data = JsonUtils.getJsonObject(msg_order, "data");
                    total_price = JsonUtils.getJsonString(data, "total_price", "0.00");
                    tv_price.setText(total_price);
                    String subtotal_price = JsonUtils.getJsonString(data, "subtotal_price", "0.00");
                    // Example: total "8.00" and subtotal "10.00" show "8.00" and a struck-through
                    // "10.00币"; equal values hide the original price.
                    if (total_price.equals(subtotal_price)) {
                        tv_original_price.setVisibility(View.GONE);
                    } else {
                        if(StringUtil.isNotNull(subtotal_price)){
                            subtotal_price += "币";
                            tv_original_price.setText(subtotal_price);
                            tv_original_price.setVisibility(View.VISIBLE);
                        }else{
                            tv_original_price.setVisibility(View.GONE);
                        }
                    }

                    // When "has_discount" is "Y", the default discount from the reply becomes the
                    // current one; otherwise the row is hidden and the discount fields are cleared
                    // so the next price request and pay popup carry none.
                    String has_discount = JsonUtils.getJsonString(data,"has_discount","N");
                    if("Y".equals(has_discount)){
                        ll_discount.setVisibility(View.VISIBLE);
                        input_discount_type = JsonUtils.getJsonString(data,"discount_default_type");
                        input_discount_id = JsonUtils.getJsonString(data,"discount_default_name");
                        String name = JsonUtils.getJsonString(data,"discount_select");
                        tv_discount.setText(name);
                        JSONArray order_discount = JsonUtils.getJsonArray(data,"order_discount");
                        if(order_discount != null && order_discount.size() != 0) {
                            checkDiscount(order_discount);
                        }
                    }else{
                        ll_discount.setVisibility(View.GONE);
                        input_discount_type = "";
                        input_discount_id = "";
                    }

                } else {
                    tv_price.setText("0.00");
                    tv_original_price.setVisibility(View.GONE);
                }
                break;
            // Clearing dialog_limit lets a later 111003 reply show the dialog again.
            case LX_CLOSECANCEL:
                dialog_limit = null;
                break;
            case LX_GOJOINROOM:
                dialog_limit = null;
                // A room_id of 0 means the reply carried no room, so nothing is opened.
                if (room_id != 0) {
                    JoinRoomUtils.get().toJoinRoom(weak.get(), "normal", room_id + "", new JSONObject(), null);
                }
                break;
            // Replaces max_vip with the value from the system config reply and re-runs checkNote
            // so the note field matches it.
            case MSG_SYSTEM:
                JSONObject system = (JSONObject) msg.obj;
                if (system.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(system, "data");
                    max_vip = JsonUtils.getJsonInteger(data,this.input_key);
                    checkNote();
                    LxStorageUtils.saveSystemInfo(weak.get(), data);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Hides the MatchUtils display, opens SmartMatchingActivity with the mode and order number,
     * and closes this screen.
     */
    private void gotoSmartMatching(String order_no){
        MatchUtils.get().hide();
        this.openActivityWithTwoExtras(SmartMatchingActivity.class, "type", this.input_type, "order_no", order_no);
        finish();
    }

    /**
     * Writes the keys that checkSave and initView read; a null server or rank is saved as "{}" so
     * a later parse yields an empty object.
     */
    private void saveData(){
        SharedPreferencesUtil.setPrefString(weak.get(), "match_game", this.input_game);
        JSONObject save_server = this.json_server == null ? new JSONObject() : this.json_server;
        JSONObject save_duan = this.json_dans == null ? new JSONObject() : this.json_dans;
        SharedPreferencesUtil.setPrefString(weak.get(), input_type + this.input_game + "match_game_server", save_server.toString());
        SharedPreferencesUtil.setPrefString(weak.get(), input_type + this.input_game + "match_game_duan", save_duan.toString());
        SharedPreferencesUtil.setPrefString(weak.get(), this.input_game + "match_game_sex", this.input_sex);
        SharedPreferencesUtil.setPrefInt(weak.get(), this.input_game + "match_game_voice", this.input_voice);
    }

}
