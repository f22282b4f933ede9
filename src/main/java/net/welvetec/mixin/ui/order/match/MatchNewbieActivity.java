/*
 * Lets the user pick a game, a gender preference and a server/rank pair, pay through an order
 * popup, and then opens SmartMatchingActivity with the resulting order number. Game data arrives
 * from two requests: getRequest fills the horizontal category strip, ordered by sortGame, while
 * getGameInfo (or a stored copy) fills list_games, whose entry for the current game drives
 * checkServer(JSONObject) to choose a layout and build the wheel picker. The input_* fields,
 * json_server and json_dans are shared state: checkSave reloads them from preferences for the
 * current game, and saveData writes them back after payment. Network replies reach
 * handler(Message) through UIHndler, and EventBus delivers the payment-success and more-game
 * events.
 */
package net.welvetec.mixin.ui.order.match;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMatchCategory;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupMoreGame;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

//快速匹对
public class MatchNewbieActivity extends BaseActivity implements AdapterMatchCategory.OnInterfaceListener {

    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    @BindView(R.id.svga_matching)
    SVGAImageView svga_matching;

    @BindView(R.id.body)
    RelativeLayout body;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    private AdapterMatchCategory adapter;
    /**
     * Games shown in the category strip, in the order sortGame produced. The adapter receives this
     * same instance, so it is always cleared and refilled in place, never reassigned.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Per-game configuration (servers, dans, hide flags), taken from the stored copy or the
     * condition request; getJsonGame searches it by the "game" field.
     */
    private JSONArray list_games = new JSONArray();
    /**
     * Entry of list_games whose "game" equals input_game, set by checkJsonGame or the condition
     * reply.
     */
    private JSONObject json_game = null;

    /**
     * ll_style1 is shown when both hide flags of the game are "Y", and ll_style2 (with the server
     * picker row) otherwise; each holds its own row of gender buttons.
     */
    @BindView(R.id.ll_style1)
    LinearLayout ll_style1;
    @BindView(R.id.ll_style2)
    LinearLayout ll_style2;

    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.tv_female)
    TextView tv_female;

    @BindView(R.id.tv_all1)
    TextView tv_all1;
    @BindView(R.id.tv_male1)
    TextView tv_male1;
    @BindView(R.id.tv_female1)
    TextView tv_female1;

    @BindView(R.id.tv_server_name)
    TextView tv_server_name;

    @BindView(R.id.btn_sure)
    TextView btn_sure;

    @BindView(R.id.layout)
    FrameLayout layout;

    /**
     * Key of the selected game; it is also part of every preference key checkSave and saveData
     * use, so it must be updated before checkSave runs.
     */
    private String input_game = "";
    /**
     * "" means any gender; "male" and "female" are the other values checkSex recognises.
     */
    private String input_sex = "";
    private String input_server = "";
    /**
     * "id" of the chosen rank, passed to PopupOrderPay as a string.
     */
    private int input_dans = 0;

    private JSONObject json_server = null;
    private JSONObject json_dans = null;

    /**
     * Backing arrays for the wheel picker; the selection callback indexes into them, so they are
     * refilled with clear/addAll rather than replaced.
     */
    private JSONArray list_server = new JSONArray();
    private JSONArray list_dans = new JSONArray();

    private OptionsPickerView pickerView_server;

    /**
     * "Y"/"N" flags copied from the game entry; btn_sure demands a server only when one of them is
     * exactly "N".
     */
    private String play_hide_servers = "";
    private String play_hide_dans = "";

    private PopupOrderPay popupOrderPay;

    private String my_avatar = "";

    /**
     * The stored game configuration is loaded first, but it is only applied once the category
     * reply arrives and calls checkJsonGame; if nothing is stored, getGameInfo fetches it instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_newbie);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        // A stored play_games list suppresses the condition request at this point; it can still be
        // sent later by checkJsonGame when the current game is not in the list.
        String jString = LxStorageUtils.getMatchGame(weak.get(), "play_games");
        if (StringUtil.isNotNull(jString)) {
            // This local list_data shadows the field; only list_games is filled here.
            JSONArray list_data = JsonUtils.parseJsonArray(jString);
            list_games.clear();
            list_games.addAll(list_data);
        } else {
            getGameInfo();
        }
        initView();

        initListView();
        getRequest();
        // EventBus throws when the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        action_bar.setBackgroundColor(Color.TRANSPARENT);
        my_avatar = LxStorageUtils.getUserInfo(weak.get(), "avatar");
        // The game comes from the "game" intent extra, then the last saved "match_game"
        // preference, else stays "".
        input_game = LXUtils.getIntentString(getIntent(), "game");
        if (StringUtil.isNull(input_game)) {
            input_game = SharedPreferencesUtil.getPrefString(weak.get(), "match_game", "");
        }
        setActionBarTitle("快速匹配");

        // Height left for the animation area after 362dp (50+12+300) is subtracted. Assuming dp2px
        // scales by density 3 and a height value of 2000px: 362dp is 1086px, so cHeight is 914px,
        // above 292dp (876px), and the large branch sizes body to 876px and the avatar to 180px.
        int cHeight = LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50 + 12 + 300);
        if (cHeight > ViewUtils.dp2px(weak.get(), 230 + 62)) {
            ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, cHeight);
            ParamsUtils.get().layoutParams(body, ViewUtils.dp2px(weak.get(), 230 + 62), ViewUtils.dp2px(weak.get(), 230 + 62));
            ParamsUtils.get().layoutParams(iv_avatar, ViewUtils.dp2px(weak.get(), 60), ViewUtils.dp2px(weak.get(), 60));
        } else if (cHeight > ViewUtils.dp2px(weak.get(), 230)) {
            ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, cHeight);
            ParamsUtils.get().layoutParams(body, ViewUtils.dp2px(weak.get(), 230), ViewUtils.dp2px(weak.get(), 230));
            ParamsUtils.get().layoutParams(iv_avatar, ViewUtils.dp2px(weak.get(), 50), ViewUtils.dp2px(weak.get(), 50));
        } else {
            ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(weak.get(), 230));
            ParamsUtils.get().layoutParams(body, ViewUtils.dp2px(weak.get(), 230), ViewUtils.dp2px(weak.get(), 230));
            ParamsUtils.get().layoutParams(iv_avatar, ViewUtils.dp2px(weak.get(), 50), ViewUtils.dp2px(weak.get(), 50));
        }

        initAssets(svga_matching, "svga_match_newbie.svga");
        // Falls back to R.drawable.ic_register_man as the placeholder when the avatar URL gives no
        // image.
        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(my_avatar, 60, true), R.drawable.ic_register_man, iv_avatar);
        // Runs with the intent or preference game so the saved gender and server for it show
        // before any network reply.
        checkSave();
    }

    /**
     * The adapter reports taps through onSeclected; later updates go through adapter.setData.
     */
    private void initListView() {
        adapter = new AdapterMatchCategory(weak.get(), list_data);
        adapter.setInterfaceListener(this);
        rv_category.setAdapter(adapter);
        XLinearLayoutManager manager = new XLinearLayoutManager(weak.get(), OrientationHelper.HORIZONTAL, false);

        rv_category.setLayoutManager(manager);
    }

    /**
     * Parses the named asset asynchronously; playback starts only in onComplete, with the loop
     * count set to -1.
     */
    private void initAssets(SVGAImageView svga_gift, String filename) {
        if (StringUtil.isNull(filename)) {
            return;
        }
        WeakReference<SVGAParser> parser = new WeakReference<>(new SVGAParser(weak.get()));
        parser.get().parse(filename, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity SVGAVideoEntity) {
                svga_gift.setVideoItem(SVGAVideoEntity);
                svga_gift.setLoops(-1);
                svga_gift.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Preference keys are built from input_game. For a game "x" they are "playxmatch_game_server",
     * "playxmatch_game_duan" and "xmatch_game_sex" (no "play" prefix). A missing server or rank
     * key yields "{}", so input_server becomes "" and the label is cleared.
     */
    private void checkSave() {
        String server = SharedPreferencesUtil.getPrefString(weak.get(), "play" + input_game + "match_game_server", new JSONObject().toString());
        String duan = SharedPreferencesUtil.getPrefString(weak.get(), "play" + input_game + "match_game_duan", new JSONObject().toString());
        json_server = JsonUtils.parseJsonObject(server);
        json_dans = JsonUtils.parseJsonObject(duan);

        input_sex = SharedPreferencesUtil.getPrefString(weak.get(), input_game + "match_game_sex", "");

        checkSex(input_sex);
        checkServer(json_server, json_dans);
    }

    /**
     * A null default lets a missing game be detected: if found, its configuration is applied,
     * otherwise the condition list is requested and the reply repeats the lookup.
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
     * Returns the first list_games entry whose "game" equals input_game, or json_def when none
     * matches; the reply handler passes an empty object, so its result is never null.
     */
    private JSONObject getJsonGame(JSONObject json_def) {
        for (int i = 0; i < list_games.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_games, i);
            if (input_game.equals(JsonUtils.getJsonString(json, "game"))) {
                return json;
            }
        }
        return json_def;
    }

    private void initGameData() {
        checkServer(json_game);
    }

    /**
     * Builds the strip. A given json_cat goes first, marked "Y", becomes input_game, and its
     * duplicates are dropped. Up to 4 entries are all shown with the selected one moved to the
     * front. With more, at most 3 games plus a "more" placeholder are kept. Example: games A–F
     * with json_cat D gives [D, A, B, more].
     */
    private JSONArray sortGame(JSONArray list_data, JSONObject json_cat) {
        JSONArray list_sort = new JSONArray();
        if (json_cat != null) {
            input_game = JsonUtils.getJsonString(json_cat, "game");
            json_cat.put("selected", "Y");
            list_sort.add(json_cat);
            for (int i = 0; i < list_data.size(); i++) {
                JSONObject json = JsonUtils.getJsonObject(list_data, i);
                if (!input_game.equals(JsonUtils.getJsonString(json, "game"))) {
                    list_sort.add(json);
                }
            }
        } else {
            list_sort.addAll(list_data);
        }

        boolean bCheck = false;
        JSONArray list_display = new JSONArray();
        for (int i = 0; i < list_sort.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_sort, i);
            // list_sort does not change inside the loop, so every entry uses the same mode.
            if (list_sort.size() <= 4) {
                if (!input_game.equals(JsonUtils.getJsonString(json, "game"))) {
                    json.put("selected", "N");
                    list_display.add(json);
                } else {
                    json.put("selected", "Y");
                    list_display.add(0, json);
                    bCheck = true;
                }
            } else {
                JSONObject json_add = new JSONObject();
                // The check comes before the current entry is added, so a long list shows exactly
                // three games followed by "more", and later entries, including the selected one,
                // are not reached.
                if (list_display.size() >= 3) {
                    json_add.put("game", "more");
                    json_add.put("title", "更多品类");
                    json_add.put("selected", "N");
                    list_display.add(json_add);
                    break;
                }

                if (!input_game.equals(JsonUtils.getJsonString(json, "game"))) {
                    json.put("selected", "N");
                    json_add = json;
                    list_display.add(json_add);
                } else {
                    json.put("selected", "Y");
                    list_display.add(0, json);
                    bCheck = true;
                }
            }
        }
        // When the selected game was not placed, the first shown game becomes the selection and
        // overwrites input_game. Example: A–F with no json_cat and input_game D gives [A(Y), B, C,
        // more] and input_game A.
        if (!bCheck) {
            if (list_display.size() > 0) {
                JSONObject json = JsonUtils.getJsonObject(list_display, 0);
                json.put("selected", "Y");
                list_display.set(0, json);
                input_game = JsonUtils.getJsonString(json, "game");
            }
        }
        return list_display;
    }

    /**
     * Re-marks "selected" in place without reordering; used when the user taps a game already
     * visible in the strip.
     */
    private void checkGame() {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_data, i);
            if (input_game.equals(JsonUtils.getJsonString(json, "game"))) {
                json.put("selected", "Y");
            } else {
                json.put("selected", "N");
            }
            list_data.set(i, json);
        }
        adapter.setData(list_data);
    }

    /**
     * Reads "code"/"title" from the server object and "id"/"title" from the rank object; the label
     * shows "server rank" only when the server code is non-empty.
     */
    private void checkServer(JSONObject server, JSONObject duan) {
        input_server = JsonUtils.getJsonString(server, "code");
        String server_name = JsonUtils.getJsonString(server, "title");
        input_dans = JsonUtils.getJsonInteger(duan, "id");
        String duan_name = JsonUtils.getJsonString(duan, "title");

        if (StringUtil.isNull(input_server)) {
            tv_server_name.setText("");
        } else {
            tv_server_name.setText(server_name + " " + duan_name);
        }
    }

    /**
     * Any value other than "male" or "female", including "", highlights the "all" buttons. Both
     * button rows get identical styles so whichever layout is visible shows the same choice.
     */
    private void checkSex(String sex) {
        if ("male".equals(sex)) {
            tv_all.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_red));
            tv_female.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_text_2));

            tv_all1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all1.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male1.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_male1.setTextColor(getResources().getColor(R.color.color_red));
            tv_female1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female1.setTextColor(getResources().getColor(R.color.color_text_2));
        } else if ("female".equals(sex)) {
            tv_all.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_red));

            tv_all1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_all1.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_male1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male1.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female1.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_female1.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            tv_all.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_all.setTextColor(getResources().getColor(R.color.color_red));
            tv_male.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female.setTextColor(getResources().getColor(R.color.color_text_2));

            tv_all1.setBackgroundResource(R.drawable.shape_bg_red10_r50);
            tv_all1.setTextColor(getResources().getColor(R.color.color_red));
            tv_male1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_male1.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_female1.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            tv_female1.setTextColor(getResources().getColor(R.color.color_text_2));
        }
    }

    /**
     * Both hide flags "Y": the simple layout is shown and the first server is chosen automatically
     * with no picker. Any other combination shows the picker layout and builds a new picker over
     * this game's servers and dans.
     */
    private void checkServer(JSONObject json_game) {
        play_hide_servers = JsonUtils.getJsonString(json_game, "play_hide_servers");
        play_hide_dans = JsonUtils.getJsonString(json_game, "play_hide_dans");

        JSONArray servers = JsonUtils.getJsonArray(json_game, "servers");
        JSONArray dans = JsonUtils.getJsonArray(json_game, "dans");

        if ("Y".equals(play_hide_servers) && "Y".equals(play_hide_dans)) {
            ll_style1.setVisibility(View.VISIBLE);
            ll_style2.setVisibility(View.GONE);
            // This replaces the server loaded by checkSave, so saveData stores the first server;
            // json_dans keeps whatever checkSave loaded.
            json_server = JsonUtils.getJsonObject(servers, 0);
            input_server = JsonUtils.getJsonString(json_server, "code");
        } else {
            ll_style1.setVisibility(View.GONE);
            ll_style2.setVisibility(View.VISIBLE);

            list_server.clear();
            list_dans.clear();
            list_server.addAll(servers);
            list_dans.addAll(dans);

            // The picker is rebuilt each time a game's configuration is applied, so a tap never
            // shows the previous game's lists. The callback maps wheel indexes back to list_server
            // and list_dans and refreshes the label through the two-argument overload.
            pickerView_server = WheelPickerUtil.get().onPickerView(weak.get(), "请选择大区和段位",
                    list_server, list_dans,
                    "title", "title", new WheelPickerUtil.OnWheelTwoSelectListener() {
                        @Override
                        public void onWheelSelect(int option1, int option2) {
                            json_server = JsonUtils.getJsonObject(list_server, option1);
                            json_dans = JsonUtils.getJsonObject(list_dans, option2);
                            checkServer(json_server, json_dans);
                        }
                    });
        }
    }

    /**
     * Receives JSONObject posts on the main thread; only the "hunter-pay_ok_smart" operation is
     * handled, which goes to matching with its order_no and stores the current choices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject json) {
        if (json == null || json.size() == 0) {
            return;
        }
        String operation = JsonUtils.getJsonString(json, "operation");
        if ("hunter-pay_ok_smart".equals(operation)) {
            String order_no = JsonUtils.getJsonString(json, "order_no");
            gotoSmartMatching(order_no);
            saveData();
            finish();
        }

    }


    /**
     * For "event_more_game", a game different from the current one is put at the head of the
     * strip, then that game's saved choices and configuration are loaded. Every event, handled or
     * not, is also passed to onFloatEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IEvent event) {
        if (event.getType().equals("event_more_game")) {
            // The cast requires the event object to be a fastjson JSONObject.
            JSONObject more_game = (JSONObject) event.getObject();
            String game = JsonUtils.getJsonString(more_game, "game");
            if (!input_game.equals(game)) {
                input_game = game;
                // sortGame returns a new array built from list_data, so clearing list_data
                // afterwards loses nothing.
                JSONArray list_temp = sortGame(list_data, more_game);
                list_data.clear();
                list_data.addAll(list_temp);
                adapter.setData(list_data);

                checkSave();

                checkJsonGame();
            }
        }
        onFloatEvent(event);
    }

    /**
     * Taps that ClickUtils reports as fast clicks are ignored before any case runs.
     */
    @OnClick({R.id.btn_sure, R.id.tv_all, R.id.tv_male, R.id.tv_female, R.id.tv_all1, R.id.tv_male1, R.id.tv_female1, R.id.ll_select_server})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_sure:
                // The tourist check runs first; when it returns true the click stops there.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }

                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }

                // The server is required only when a hide flag is exactly "N"; empty flags skip
                // this check.
                if ("N".equals(play_hide_servers) || "N".equals(play_hide_dans)) {
                    if (StringUtil.isNull(input_server)) {
                        ToastUtils.toastShort("请选择大区和段位");
                        return;
                    }
                }
                setOrderPay();
                break;
            case R.id.tv_all:
            case R.id.tv_all1:
                input_sex = "";
                checkSex(input_sex);
                break;
            case R.id.tv_male:
            case R.id.tv_male1:
                input_sex = "male";
                checkSex(input_sex);
                break;
            case R.id.tv_female:
            case R.id.tv_female1:
                input_sex = "female";
                checkSex(input_sex);
                break;
            case R.id.ll_select_server:
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                // An empty strip triggers a new list request and a toast instead of opening the
                // picker.
                if (checkDataIsNull(true)) {
                    return;
                }
                if (StringUtil.isNull(input_game)) {
                    ToastUtils.toastShort("请选择游戏");
                    return;
                }

                if (list_server == null || list_server.size() == 0) {
                    ToastUtils.toastShort(getResources().getString(R.string.toast_game_no_setting));
                    return;
                }

                // pickerView_server stays null until a game using the picker layout has been
                // applied, so the tap then does nothing.
                if (pickerView_server != null) {
                    WheelPickerUtil.get().onWheelShow(pickerView_server);
                }
                break;
        }
    }

    /**
     * The popup receives the current game, server, rank id as a string, and gender.
     * PopupOrderPay.isOrderPay also gates show(), so while it is set a tap neither rebuilds nor
     * shows the popup.
     */
    private void setOrderPay() {
        if (popupOrderPay == null || !PopupOrderPay.isOrderPay) {
            // Rebuilt with the current choices unless a payment is already in progress.
            popupOrderPay = new PopupOrderPay(weak.get(), 1f, "newbie", input_game, input_server, input_dans + "", input_sex);
            popupOrderPay.setListener(new PopupOrderPay.onPayOkListener() {
                @Override
                public void onSuccess(String channel, String message, String order_no, String price_pay) {
                    // Same steps as the "hunter-pay_ok_smart" event path: open matching with the
                    // order number, then store the choices.
                    gotoSmartMatching(order_no);
                    saveData();
                }

                @Override
                public void onClose() {

                }
            });
        }

        if (!PopupOrderPay.isOrderPay && !isFinishing()) {
            popupOrderPay.show();
        }
    }

    /**
     * The "more" placeholder opens PopupMoreGame with come_from "match_play" and the current game
     * instead of changing the selection; tapping the already selected game does nothing.
     */
    @Override
    public void onSeclected(JSONObject json_item) {
        String game = JsonUtils.getJsonString(json_item, "game");
        if ("more".equals(game)) {
            openActivityWithTwoExtras(PopupMoreGame.class, "come_from", "match_play", "game", input_game);
            overridePendingTransition(android.R.anim.fade_in, 0);

        } else {
            if (input_game.equals(game)) {
                return;
            }
            input_game = game;
            checkGame();

            // Must follow the input_game change because the preference keys are built from it.
            checkSave();

            // Runs after checkSave because, for a game with both hide flags "Y",
            // checkServer(JSONObject) replaces the saved server with the first one.
            checkJsonGame();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause under the same page name, keeping the
        // pair balanced.
        MobclickAgent.onPageStart("page_1yuanyuewanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_1yuanyuewanye");
        MobclickAgent.onPause(this);
    }

    /**
     * Unregistering and clearing queued messages stops replies and events from reaching views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true when the strip is still empty, after re-requesting it, so callers can stop;
     * bToast controls the wait message.
     */
    private boolean checkDataIsNull(boolean bToast) {
        if (list_data.size() == 0) {
            getRequest();
            if (bToast) {
                ToastUtils.toastShort("数据加载中,请稍等!");
            }
            return true;
        }
        return false;
    }

    /**
     * Requests the match game list with an empty body; the reply is posted to handler.
     */
    public void getRequest() {
        org.json.JSONObject data = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_MATCH_GAMES, data, handler, 1, false, "");
    }

    //获取游戏接口
    public void getGameInfo() {
        org.json.JSONObject data = new org.json.JSONObject();
        // Requests the game condition data with an empty body; the reply is posted to handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_GAME_CONDITION, data, handler, 4, true, "");
    }

    /**
     * Both branches act only on status 0 and otherwise toast the server's message.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {//匹对游戏列表
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONObject jResult = JsonUtils.getJsonObject(json, "data");
                    JSONArray list_data = JsonUtils.getJsonArray(jResult, "games");

                    // No forced category is passed, so the saved input_game is kept if sortGame
                    // places it, or replaced by the first shown game; checkSave and checkJsonGame
                    // then load choices and configuration for the resulting game.
                    JSONArray list_temp = sortGame(list_data, null);
                    this.list_data.clear();
                    this.list_data.addAll(list_temp);
                    adapter.setData(this.list_data);

                    checkSave();

                    checkJsonGame();

                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(json, "message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (json.getInteger("status") == 0) {
                    JSONObject jResult = JsonUtils.getJsonObject(json, "data");
                    JSONArray list_data = JsonUtils.getJsonArray(jResult, "play_games");
                    list_games.clear();
                    list_games.addAll(list_data);

                    // With an empty object as default, json_game is never null here; an unknown
                    // game then has no hide flags and is shown with the picker layout.
                    json_game = getJsonGame(new JSONObject());
                    if (json_game != null) {
                        initGameData();
                    }
                    // The whole data object is stored; onCreate later asks getMatchGame for
                    // "play_games".
                    LxStorageUtils.saveMatchGame(weak.get(), jResult);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }

                break;
            }
        }
    }

    /**
     * Holds the activity weakly so queued replies do not keep it alive; messages arriving after it
     * is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MatchNewbieActivity> activityRef;

        public UIHndler(MatchNewbieActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MatchNewbieActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created during construction, so it exists before onCreate sends the first requests.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Opens SmartMatchingActivity with type "newbie" and the order number, then closes this
     * screen.
     */
    private void gotoSmartMatching(String order_no) {
        MatchUtils.get().hide();
        openActivityWithTwoExtras(SmartMatchingActivity.class, "type", "newbie", "order_no", order_no);
        finish();
    }

    /**
     * Writes under the same keys checkSave reads, with a null server or rank stored as "{}";
     * "match_game" becomes the default game on the next open when no intent extra is given.
     */
    private void saveData() {
        SharedPreferencesUtil.setPrefString(weak.get(), "match_game", input_game);
        SharedPreferencesUtil.setPrefString(weak.get(), "play" + input_game + "match_game_server", (json_server == null ? new JSONObject() : json_server).toString());
        SharedPreferencesUtil.setPrefString(weak.get(), "play" + input_game + "match_game_duan", (json_dans == null ? new JSONObject() : json_dans).toString());
        SharedPreferencesUtil.setPrefString(weak.get(), input_game + "match_game_sex", input_sex);
    }
}
