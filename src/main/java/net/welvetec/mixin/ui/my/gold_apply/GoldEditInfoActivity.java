/*
 * Loads one game's existing play-service profile from the server, lets the user edit it, and
 * submits every field in one request. The editable fields are title, server regions, acceptable
 * ranks, current rank, good-at positions, labels, voice intro, description and proof pictures.
 * Network replies, dialog answers and label-deletion requests all arrive as Messages on one
 * Handler and are dispatched in handler(Message), while choices made on other screens come back as
 * EventBus events to onEvent. The detail reply fills the fields, stores each as a *_last snapshot
 * and then calls setView, which shows, hides or locks sections according to the returned need and
 * wait flags. Leaving the screen compares the current values with those snapshots and offers to
 * save when any differ.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterLabelRv;
import net.welvetec.mixin.adapter.AdapterPhotoGoldInfo;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.RecordVoiceActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Edit screen driven by the detail reply. Until that reply is handled, the need flags are false
 * and the wait flags are false, and no pickers exist.
 */
public class GoldEditInfoActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.iv_status_wait_title)
    ImageView iv_status_wait_title;
    /**
     * Bound to the tv_status_wait_game view, but setView shows and hides it with
     * is_wait_ability_picture, next to the proof-picture section.
     */
    @BindView(R.id.tv_status_wait_game)//段位 技术图片
    TextView tv_status_wait_ability_picture;
    @BindView(R.id.tv_status_wait_label)
    TextView tv_status_wait_label;
    @BindView(R.id.tv_status_wait_voice)
    TextView tv_status_wait_voice;
    @BindView(R.id.tv_status_wait_description)
    TextView tv_status_wait_description;
    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;
    @BindView(R.id.ll_voice_all)
    LinearLayout ll_voice_all;
    @BindView(R.id.tv_record_total)
    TextView tv_record_total;
    @BindView(R.id.btn_record)
    TextView btn_record;
    @BindView(R.id.ll_server)
    LinearLayout ll_server;

    @BindView(R.id.ll_can_dan)
    LinearLayout ll_can_dan;
    @BindView(R.id.ll_select_dan)
    LinearLayout ll_select_dan;
    @BindView(R.id.ll_good_at)
    LinearLayout ll_good_at;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.iv_dan_right)
    ImageView iv_dan_right;

    @BindView(R.id.tv_weapon_select_1)
    TextView tv_weapon_select_1;
    @BindView(R.id.tv_weapon_select_2)
    TextView tv_weapon_select_2;
    @BindView(R.id.tv_weapon_select_3)
    TextView tv_weapon_select_3;
    @BindView(R.id.ll_label_edit)
    LinearLayout ll_label_edit;

    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    @BindView(R.id.tv_label_4)
    TextView tv_label_4;

    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;

    @BindView(R.id.ll_description)
    LinearLayout ll_description;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_can_dan)
    TextView tv_can_dan;
    @BindView(R.id.ll_game_pic)
    LinearLayout ll_game_pic;


    @BindView(R.id.recyclerView_game)
    RecyclerView recyclerView_game;
    @BindView(R.id.ed_description)
    EditText ed_description;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    @BindView(R.id.tv_ability_dan)
    TextView tv_ability_dan;
    @BindView(R.id.tv_server)
    TextView tv_server;

    @BindView(R.id.tv_good_at_desc)
    TextView tv_good_at_desc;
    @BindView(R.id.tv_im_ex)
    TextView tv_im_ex;

    @BindView(R.id.ed_label)
    EditText ed_label;

    @BindView(R.id.im_rule_read)
    ImageView im_rule_read;

    private String input_title;

    /**
     * The *_last fields hold the values loaded from the detail reply. isCanBack compares them one
     * by one with the current values to decide whether back may leave without asking.
     */
    private String input_title_last = "";   //输入标题
    private String input_server_code_last = "";
    private String input_can_dan_code_last = "";  //可接段位
    private String input_tag_last  = "";
    private String input_good_at_last  = ""; //擅长位置
    private String input_voice_url_last  = ""; //语音
    private String input_description_last  = "";  //描述
    private String input_ability_dan_last  = ""; //段位等级
    private String input_game_photo_url_last  = ""; //技术图片地址


    /**
     * Each flag is true when the detail reply gives "wait" for that part's status. A true flag
     * stops that part from being edited: its click is ignored, or setView hides or locks its
     * editor.
     */
    private boolean is_wait_title = false;   //标题是否在审核中 以下同理
    private boolean is_wait_label = false;
    private boolean is_wait_voice = false;
    private boolean is_wait_description = false;
    private boolean is_wait_ability_picture = false;

    /**
     * True when gold_type is "girl" or "play". In that case the detail handler turns off the
     * good-at section whatever the server sends.
     */
    private boolean is_play = false;
    private boolean is_need_can_dan = false;
    private boolean is_need_server = false;  //是否需要展示区服
    private boolean is_need_ability_dan = false; //是否需要展示当前段位
    private boolean is_need_good_at = false; //是否需要展示擅长位置

    private String input_game = "";   //游戏名
    private String game_title = "";
    private String gold_type = "";
    /**
     * Read from the "is_listened" extra as "Y". While it is true, editing server regions or ranks
     * first asks to close the order switch, and a successful close sets it to false.
     */
    private boolean is_listened = false;

    /**
     * Records which settings screen to open once the order switch has been closed: true opens the
     * rank screen, false opens the server-region screen.
     */
    private boolean is_go_dan = false;

    private OptionsPickerView pickerView_good_at; //选择擅长位置PickerView
    private OptionsPickerView pickerView_ability_dan; //选择段位 PickerView

    /**
     * Replaced by the "data" object of the detail reply. Later the example-picture click reads
     * sample_ability_picture from it.
     */
    private JSONObject object_approve_detail = new JSONObject();//认证详情
    /**
     * 区服
     */
    private String input_server_code = "";
    private String input_server_desc = "";

    /**
     * 可接段位
     */
    private String input_can_dan_code = "";
    private String input_can_dan_desc = "";

    /**
     * The suggestion page on display: a copy of one entry of list_label_all. tv_label_1 to
     * tv_label_4 map to its indices 0 to 3.
     */
    private JSONArray list_label = new JSONArray();
    private JSONArray list_label_all = new JSONArray(); //所有标签列表
    /**
     * Holds at most three labels, each an object with "title" and "id". Custom labels carry the id
     * "-1", which getLabelParams uses to split them from system labels.
     */
    private JSONArray list_label_select = new JSONArray(); //所有选择的标签列表
    private AdapterLabelRv adapter_label_rv;

    private String input_tag = "";  //用户标签 data {system:"",user:""} system用逗号分隔
    private int position_cur_tag = 0;   //当前选择总标签列表的标签列表的下标 默认为0

    private JSONArray list_good_at = new JSONArray();

    private int weapon_position = 0;//当前选择的第几个装备  0 1 2
    /**
     * The chosen good-at names, in the order they were set. setWeapon keeps them free of
     * duplicates and swaps a slot's old value when the slot is picked again.
     */
    private List<String> list_weapon = new ArrayList<>();

    private String input_good_at = "";  //擅长位置
    private String input_voice_path = "";
    private String input_voice_url = "";
    private String input_voice_length = "";
    private ManagedMediaPlayer mediaPlayer;

    /**
     * Used both for the length filter on the description and as the denominator of the counter,
     * e.g. "12/250".
     */
    private int maxLength = 250;
    private String input_description = "";
    private String sample_description = ""; //描述例子

    private boolean is_read = false;

    /**
     * The rank options from the detail reply's ability_dan_list. The picker reads "title" to show
     * and "key" as the code to submit.
     */
    JSONArray list_ability_dan = new JSONArray();  //段位list
    private String input_ability_dan = "";

    /**
     * 技术照片
     */
    private ArrayList<String> list_game_photo_path = new ArrayList<>();
    /**
     * Local paths of the compressed pictures waiting to upload; each new pick refills this list.
     */
    private AdapterPhotoGoldInfo adapter_game_strength;
    /**
     * Server URLs of the proof pictures. The grid adapter shows this list, and submission accepts
     * from 1 to 9 entries.
     */
    private JSONArray list_game_photo_url = new JSONArray();

    /**
     * The JSON text of list_game_photo_url, e.g. ["u1","u2"]. It is built from the list before
     * submitting and when comparing on back.
     */
    private String input_game_photo_url = "";

    private final int REQUEST_CODE_VOICE = 8855;  //录制语音返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the requests below, because getApproveDetail sends gold_type
        // and input_game, which initView reads from the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_edit_info);
        initView();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Created before any click can reach playMusic. onStop stops it and onDestroy stops and
        // releases it.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Both replies come back as Messages on the main-thread handler, so they are handled only
        // after onCreate returns. By then the two adapters created below exist for the detail
        // handler to notify.
        getOssToken();
        getApproveDetail();
        initRecyclerView_game();
        initLabelRecycleView();

        // A tap plays or stops the voice only when a voice URL exists. With no URL the tap does
        // nothing, and the record button is the way in.
        ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotNull(input_voice_url)) {
                    playMusic();
                }
            }
        });

        // The long press is consumed in every case. While the voice is under review nothing
        // happens. Otherwise, if a voice exists, a dialog asks whether to delete it, and the
        // confirm answer comes back to handler, which clears the URL and length.
        ll_voice_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (is_wait_voice){
                    return true;
                }else{
                    if (StringUtil.isNotNull(input_voice_url)) {
                        new DialogWarning(weak.get(), "", "是否删除该语音?", handler).show();
                    }
                    return true;
                }
            }
        });

    }

    private void initView() {
        // The check avoids a second registration if initView runs again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        is_listened = "Y".equals(LXUtils.getIntentString(getIntent(), "is_listened"));
        input_game = LXUtils.getIntentString(getIntent(), "game_name");
        game_title = LXUtils.getIntentString(getIntent(), "game_title");
        setActionBarTitle(game_title);
        gold_type = LXUtils.getIntentString(getIntent(), "gold_type");
        // Any other gold_type, including an empty one, leaves is_play false, so the good-at
        // section can appear.
        if ("girl".equals(gold_type) || "play".equals(gold_type)) {
            is_play = true;
        } else {
            is_play = false;
        }

        /**
         * 描述
         */
        String trim = ed_description.getText().toString();
        // The cursor stays hidden until the keyboard opens. The counter starts from whatever text
        // the layout already holds, before the detail reply fills it.
        ed_description.setCursorVisible(false);

        tv_input_size.setText(StringUtil.filterLen(trim) + "/" + maxLength);
        // EditTextFormatUtils.LengthFilter caps input at maxLength, so the counter's numerator is
        // not meant to pass 250.
        ed_description.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(maxLength)});
        ed_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is rewritten only when its text would change, so repeated edits that
                // keep the same count do not touch the view.
                String input = tv_input_size.getText().toString().trim();
                String input_size = StringUtil.filterLen(s.toString()) + "/" + maxLength;

                if (!input.equals(input_size)) {
                    tv_input_size.setText(input_size);
                }
            }
        });

        /**
         * 打开键盘关闭键盘
         */
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            // The cursor shows only while the keyboard is up. The hint is reset on both open and
            // close.
            @Override
            public void keyBoardShow(int height) {
                ed_description.setCursorVisible(true);

                setMyHint();

                String trim = ed_description.getText().toString().trim();
                // The cursor moves to the end of the trimmed text, clamped to maxLength; for
                // example, 260 trimmed characters place it at 250.
                if (StringUtil.isNotNull(trim)) {
                    ed_description.setSelection(trim.length() > maxLength ? maxLength : trim.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_description.setCursorVisible(false);
                setMyHint();
            }
        });

    }

    /**
     * Builds the hint from a fixed prefix and sample_description, which is empty until the detail
     * reply sets it.
     */
    private void setMyHint() {
        ed_description.setHint("示例：" + sample_description);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A title event carries a String. The server and rank events carry a JSONObject with
        // "desc" for display and "code" for submission. An empty value brings back the placeholder
        // hint.
        if (event.getType().equals("event_gold_title")) {
            input_title = (String) event.getObject();
            if (StringUtil.isNotNull(input_title)) {
                tv_title.setHint("");
            } else {
                tv_title.setHint("请填写标题");
            }
            tv_title.setText(input_title);
        }
        if (event.getType().equals("event_gold_edit_server")) {
            JSONObject jsonObject = (JSONObject) event.getObject();
            input_server_desc = JsonUtils.getJsonString(jsonObject, "desc");
            input_server_code = JsonUtils.getJsonString(jsonObject, "code");

            if (StringUtil.isNotNull(input_server_desc)) {
                tv_server.setHint("");
            } else {
                tv_server.setHint("请选择区服");
            }
            tv_server.setText(input_server_desc);
        }
        if (event.getType().equals("event_gold_edit_dans")) {
            JSONObject jsonObject = (JSONObject) event.getObject();
            input_can_dan_desc = JsonUtils.getJsonString(jsonObject, "desc");
            input_can_dan_code = JsonUtils.getJsonString(jsonObject, "code");
            if (StringUtil.isNotNull(input_can_dan_desc)) {
                tv_can_dan.setHint("");
            } else {
                tv_can_dan.setHint("请选择段位");
            }
            tv_can_dan.setText(input_can_dan_desc);
        }

        // Every event, matched here or not, is also passed to onFloatEvent.
        onFloatEvent(event);
    }

    public void click(View view) {
        // Dispatches by view id. Most branches drop a repeat tap that ClickUtils.isFastClick
        // reports as too fast.
        switch (view.getId()) {
            case R.id.tv_weapon_select_1:
                // weapon_position tells the shared good-at picker which of the three slots to fill
                // when a name is chosen. The picker exists only when the detail reply had a
                // non-empty expert_list.
                weapon_position = 0;
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_good_at);
                break;
            case R.id.tv_weapon_select_2:
                weapon_position = 1;
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_good_at);

                break;
            case R.id.tv_weapon_select_3: //显示擅长位置
                weapon_position = 2;
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_good_at);
                break;
            case R.id.tv_label_user_add: //添加自定义标签
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String editText_label = ed_label.getText().toString().trim();
                if (StringUtil.isNull(editText_label)) {
                    ToastUtils.toastShort("请输入关键词");
                    return;
                } else {
                    // A typed label gets the id "-1" so getLabelParams submits it by title. The
                    // input box is cleared before addListLabel enforces the three-label limit and
                    // the duplicate check.
                    JSONObject object = new JSONObject();
                    object.put("title", editText_label);
                    object.put("id", "-1");
                    ed_label.setText("");
                    addListLabel(object);
                }
                break;
            case R.id.tv_label_1:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Each suggestion view adds the entry at its own index of list_label. addListLabel
                // treats a null or empty object as a refresh only.
                addListLabel(JsonUtils.getJsonObject(list_label, 0));
                break;

            case R.id.tv_label_2:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                addListLabel(JsonUtils.getJsonObject(list_label, 1));
                break;
            case R.id.tv_label_3:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                addListLabel(JsonUtils.getJsonObject(list_label, 2));
                break;
            case R.id.tv_label_4:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                addListLabel(JsonUtils.getJsonObject(list_label, 3));
                break;
            case R.id.tv_label_change: //点击换一换
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Cycles through the pages of suggestions. With three pages, taps move the index
                // 0, 1, 2, 0 and so on, and the visible labels are refilled from the new page.
                if (position_cur_tag == (list_label_all.size() - 1)) {  //已经等于全部标签的最后一个 再加就是第一个
                    position_cur_tag = 0;
                } else {           //直接加就行
                    position_cur_tag++;
                }

                list_label.clear();
                list_label.addAll(JsonUtils.getJsonArray(list_label_all, position_cur_tag));
                setTag(list_label);
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                uploadAllInfo();
                break;

            case R.id.ll_select_dan:
                // While the proof pictures are under review the rank picker is not offered. The
                // section is hidden anyway when the detail reply had no rank list.
                if (is_wait_ability_picture) {
                    return;
                } else {
                    WheelPickerUtil.get().onWheelShow(pickerView_ability_dan);
                }
                break;
            case R.id.tv_im_ex://    示例图
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (object_approve_detail == null) {
                    return;
                }
                // Shows the server-given example picture full size, or a toast when the detail
                // reply had none.
                if (StringUtil.isNull(JsonUtils.getJsonString(object_approve_detail, "sample_ability_picture"))) {
                    ToastUtils.toastShort("暂无示例图片!");
                    return;
                }
                CameraUtils.getInstance().showBigPic(JsonUtils.getJsonString(object_approve_detail, "sample_ability_picture"), this);
                break;
            case R.id.btn_record://语音录制
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Recording is refused while a voice is under review, or when RtcUtils reports it
                // cannot record. The recorder's result comes back through onActivityResult with
                // REQUEST_CODE_VOICE.
                if (is_wait_voice) {//等待语音
                    /**
                     * 等待语音不可录制
                     */
                    return;
                }
                if (!RtcUtils.getInstance().canRecord()) {
                    return;
                }
                openActivityForResultWithExtra(RecordVoiceActivity.class, REQUEST_CODE_VOICE, "come_from", "gold_voice");
                break;
            case R.id.tv_gold_game_rule:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(weak.get(), "陪玩条款与协议", WebUrl.H5_USER_AGREEMENT, -1);
                break;
            case R.id.ll_title:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (is_wait_title) {
                    return;
                }
                // The title screen gets the current title. The new one comes back as the
                // event_gold_title event.
                openActivityWithExtra(GoldTitleActivity.class, "title", input_title);
                break;
            case R.id.ll_server:

                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The target is recorded before the dialog shows, because the confirmation reaches
                // this screen later through handler and must know which screen to open.
                is_go_dan = false;
                if (is_listened) {
                    new DialogWarning(weak.get(), "3", "需先关闭接单开关才可修改设置，是否关闭？" + "\n（修改完毕后别忘了再开启接单开关）", handler).show();
                } else {
                    goServerSet();
                }
                break;
            case R.id.ll_can_dan:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                is_go_dan = true;
                if (is_listened) {
                    new DialogWarning(weak.get(), "3", "需先关闭接单开关才可修改设置，是否关闭？" + "\n（修改完毕后别忘了再开启接单开关）", handler).show();
                } else {
                    goDanSet();
                }
                break;
            case R.id.im_rule_read://如已阅读并同意陪玩条款

                // The submit step refuses to go on until this is toggled on.
                is_read = !is_read;

                if (is_read) {
                    im_rule_read.setImageResource(R.drawable.ic_checked_blue);
                } else {
                    im_rule_read.setImageResource(R.drawable.ic_check_not);
                }
                break;

        }
    }

    /**
     * Started without a request code, with the current code list as code_select. The new choice
     * reaches onEvent as event_gold_edit_dans.
     */
    private void goDanSet() {
        Intent intent = new Intent(weak.get(), GoldRobSetActivity.class);
        intent.putExtra("game", input_game);
        intent.putExtra("gold_type", gold_type);
        intent.putExtra("code_select", input_can_dan_code);
        intent.putExtra("come_from", "dans");
        startActivity(intent);
    }

    /**
     * Same as goDanSet but for server regions. The choice comes back as event_gold_edit_server.
     */
    private void goServerSet() {
        Intent intent = new Intent(weak.get(), GoldRobSetActivity.class);
        intent.putExtra("game", input_game);
        intent.putExtra("gold_type", gold_type);
        intent.putExtra("code_select", input_server_code);
        intent.putExtra("come_from", "server");
        startActivity(intent);

    }


    //提交编辑
    private void uploadAllInfo() {
        // Checks run in order and the first failure shows a toast and stops: the terms must be
        // accepted, a region or rank must be chosen only where the detail reply required one, the
        // description must not be blank, and 1 to 9 pictures are required. Only then is the
        // request sent.
        if (!is_read) {
            ToastUtils.toastShort("请同意《陪玩条款与协议》");
            return;
        }
        if (is_need_server) {
            if (StringUtil.isNull(input_server_code)) {
                ToastUtils.toastShort("至少选择 1 个可接大区");
                return;
            }
        }
        if (is_need_can_dan) {
            if (StringUtil.isNull(input_can_dan_code)) {
                ToastUtils.toastShort("至少选择 1 个可接段位");
                return;
            }
        }
        if (is_need_good_at) {
            if ((null == list_weapon || list_weapon.size() == 0)) {
                input_good_at = "";
            } else {
                input_good_at = "";
                // Joins the good-at names with commas and cuts the trailing one. For example,
                // ["A","B"] becomes "A,B," and then "A,B".
                for (int i = 0; i < list_weapon.size(); i++) {
                    input_good_at = input_good_at + list_weapon.get(i) + ",";
                }
                if (input_good_at.length() != 0) {
                    input_good_at = input_good_at.substring(0, input_good_at.length() - 1);
                }
            }
        } else {
            input_good_at = "";
        }
        // Rebuilds input_tag from the selected labels so the request carries the current
        // selection.
        getLabelParams();

        input_description = ed_description.getText().toString().trim();
        if (StringUtil.isNull(input_description)) {
            ToastUtils.toastShort("请填写陪玩说明说明!");
            return;
        }
        if (null == list_game_photo_url || list_game_photo_url.size() == 0) {
            ToastUtils.toastShort("请选择至少一张证明图片");
            return;
        } else {
            if (list_game_photo_url.size() > 9) {
                ToastUtils.toastShort("证明图片不可超过9张");
                return;
            } else {
                // The JSON array text is sent as ability_picture.
                input_game_photo_url = list_game_photo_url.toString();
            }
        }

        upLoadRequest();

    }

    private void initRecyclerView_game() {
        // A 5-column grid that the adapter limits to 9 pictures. A deletion made in the adapter
        // changes list_game_photo_url directly, which is why it is shared.
        adapter_game_strength = new AdapterPhotoGoldInfo(list_game_photo_url, weak.get(), 9);
        recyclerView_game.setLayoutManager(new GridLayoutManager(weak.get(), 5));
        recyclerView_game.setAdapter(adapter_game_strength);
        adapter_game_strength.setOnChangeListener(new AdapterPhotoGoldInfo.OnChangeListener() {
            @Override
            public void onAdd() {
                if (list_game_photo_url.size() == 9) {
                    ToastUtils.toastShort("您最多可选择9张图片");
                    return;
                } else {
                    // Asks the picker only for the free slots. With 4 pictures already present, up
                    // to 5 more can be chosen. The result arrives in onActivityResult with request
                    // code 22233.
                    int i = 9 - list_game_photo_url.size();
                    CameraUtils.getInstance().selectPic(weak.get(), 22233, true, i);
                }

            }

            @Override
            public void onDelete() {

            }
        });
    }

    private void initLabelRecycleView() {
        // The adapter is given handler, and a label removed in the row comes back as message 2120,
        // which calls deleteListLabel.
        adapter_label_rv = new AdapterLabelRv(list_label_select, weak.get(), handler);
        recyclerView_label.setAdapter(adapter_label_rv);
        recyclerView_label.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void playMusic() {
        // Acts as a toggle: a tap while playing stops. Otherwise the player is reset, because a
        // stopped or finished MediaPlayer needs reset before it accepts a new data source; it then
        // prepares the URL asynchronously and starts once prepared.
        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(input_voice_url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }

    private void setRecordButton() {
        // Shows the record button when there is no uploaded voice, and the recorded length
        // otherwise, e.g. "已录制12s" for a length of 12.
        if (StringUtil.isNull(input_voice_url)) {
            btn_record.setVisibility(View.VISIBLE);
            tv_record_total.setVisibility(View.GONE);
        } else {
            btn_record.setVisibility(View.GONE);
            tv_record_total.setVisibility(View.VISIBLE);
            tv_record_total.setText("已录制" + input_voice_length + "s");
        }
    }

    public void addListLabel(JSONObject object) {
        // A null or empty object adds nothing and only refreshes the row.
        if (null == object || object.size() == 0) {
            // 空标签不加入，只刷新列表
        } else {
            if (list_label_select.size() >= 3) {
                ToastUtils.toastShort("您最多可设置3个标签!");
                return;
            }
            // contains compares label objects by their map contents. A custom label typed twice,
            // both {title:"x", id:"-1"}, is therefore seen as the same label.
            if (list_label_select.contains(object)) {  //标签是否在用户标签列表中
                ToastUtils.toastShort("您已选择了该标签!");
                return;
            } else {
                list_label_select.add(object);
            }
        }
        // The row is hidden when no label is selected, so the view and list_label_select stay in
        // step after every change.
        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyDataSetChanged();
    }

    public void deleteListLabel(JSONObject object) {
        if (null == object && object.size() == 0) {
            return;
        }
        // Removes the first selected label equal to the given object, then updates the row's
        // visibility and refreshes it.
        list_label_select.remove(object);

        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyDataSetChanged();

    }

    private void setTag(JSONArray jsonArray) {
        // An empty or null page leaves the four suggestion views as they were.
        if (null == jsonArray || jsonArray.size() == 0) {
            return;
        }
        JSONObject object1;
        JSONObject object2;
        JSONObject object3;
        JSONObject object4;
        // The page size picks how many suggestion views show. For example, two entries show
        // tv_label_1 and tv_label_2 with their titles and hide the other two. A page of more than
        // four entries changes nothing.
        if (jsonArray.size() == 1) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
            tv_label_4.setVisibility(View.GONE);

            object1 = JsonUtils.getJsonObject(jsonArray, 0);
            tv_label_1.setText(JsonUtils.getJsonString(object1, "title"));

        } else if (jsonArray.size() == 2) {

            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.GONE);
            tv_label_4.setVisibility(View.GONE);

            object1 = JsonUtils.getJsonObject(jsonArray, 0);
            object2 = JsonUtils.getJsonObject(jsonArray, 1);
            tv_label_1.setText(JsonUtils.getJsonString(object1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object2, "title"));


        } else if (jsonArray.size() == 3) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.VISIBLE);
            tv_label_4.setVisibility(View.GONE);

            object1 = JsonUtils.getJsonObject(jsonArray, 0);
            object2 = JsonUtils.getJsonObject(jsonArray, 1);
            object3 = JsonUtils.getJsonObject(jsonArray, 2);
            tv_label_1.setText(JsonUtils.getJsonString(object1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object2, "title"));
            tv_label_3.setText(JsonUtils.getJsonString(object3, "title"));

        } else if (jsonArray.size() == 4) {

            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.VISIBLE);
            tv_label_4.setVisibility(View.VISIBLE);


            object1 = JsonUtils.getJsonObject(jsonArray, 0);
            object2 = JsonUtils.getJsonObject(jsonArray, 1);
            object3 = JsonUtils.getJsonObject(jsonArray, 2);
            object4 = JsonUtils.getJsonObject(jsonArray, 3);
            tv_label_1.setText(JsonUtils.getJsonString(object1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object2, "title"));
            tv_label_3.setText(JsonUtils.getJsonString(object3, "title"));
            tv_label_4.setText(JsonUtils.getJsonString(object4, "title"));

        }

    }

    private void getLabelParams() {
        // Builds the JSON sent as tags. For example, selected {title:"a",id:"5"},
        // {title:"b",id:"7"} and {title:"mine",id:"-1"} give system "5,7" and user "mine".
        if (list_label_select.size() == 0) {
            input_tag = "";
        } else {
            String input_system = "", input_user = "";
            JSONObject object;
            for (int i = 0; i < list_label_select.size(); i++) {
                object = JsonUtils.getJsonObject(list_label_select, i);
                if ("-1".equals(JsonUtils.getJsonString(object, "id"))) {
                    input_user = input_user + JsonUtils.getJsonString(object, "title") + ",";
                } else {
                    input_system = input_system + JsonUtils.getJsonString(object, "id") + ",";
                }
            }
            if (input_user.length() != 0) {
                input_user = input_user.substring(0, input_user.length() - 1);
            }

            if (input_system.length() != 0) {
                input_system = input_system.substring(0, input_system.length() - 1);
            }

            /**
             *  用户标签 传{} 里面就是 system:"系统返回id拼接" user:"标签直接名拼接" 中间用逗号分隔
             */
            object = new JSONObject(true);
            // JSONObject(true) keeps insertion order, so the text always lists system before user,
            // e.g. {"system":"5,7","user":"mine"}. isCanBack relies on that fixed text when it
            // compares with input_tag_last.
            object.put("system", input_system);
            object.put("user", input_user);
            input_tag = object.toJSONString();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled pick or recording leaves the
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22233: //选择技术图片返回
                    if (data != null) {
                        ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");


                        // Pictures pass through compression first. Whether compression succeeds or
                        // fails, the callback's list is checked against a total of 50 and, if not
                        // over, uploaded with tag 3. The returned URLs are merged later in
                        // handler.
                        list_game_photo_path.clear();

                        PicUtils.compressPhotoMore(weak.get(), images, new PicUtils.onCompressSuccessList() {
                            @Override
                            public void onCompressList(List<String> strings) {
                                list_game_photo_path.clear();
                                list_game_photo_path.addAll(strings);

                                if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                } else {
                                    LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");
                                }
                            }
                        }, new PicUtils.onCompressFail() {
                            @Override
                            public void onFail(List<String> strings) {
                                list_game_photo_path.clear();
                                list_game_photo_path.addAll(strings);
                                if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                } else {
                                    LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");
                                }
                                adapter_game_strength.notifyDataSetChanged();
                            }
                        });
                    }

                    break;
                case REQUEST_CODE_VOICE:
                    // Reads the recorder's length and file path, then converts the file to MP3
                    // behind a progress dialog. On success the converted file is uploaded; on
                    // failure the original path is. Either way the URL returns as
                    // WHAT_OSS_LOAD_SUCCESS.
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    ProgressDialogHelper.show(weak.get());
                    Logs.tag("录制音频地址=" + input_voice_path);
                    File voiceFile = new File(input_voice_path);
                    IConvertCallback callback_voice_change = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Logs.tag("转换后音频地址=" + input_voice_path);
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换失败");
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }
                    };
                    AndroidAudioConverter.with(weak.get())
                            // Your current audio file
                            .setFile(voiceFile)
                            // Your desired audio format
                            .setFormat(AudioFormat.MP3)
                            // An callback to know when conversion is finished
                            .setCallback(callback_voice_change)
                            // Start conversion
                            .convert();

                    break;
            }
        }
    }

    private void setView() {
        // Must run after the detail reply has set the need and wait flags, because every branch
        // reads them.
        if (is_need_server) {
            ll_server.setVisibility(View.VISIBLE);
        } else {
            ll_server.setVisibility(View.GONE);
        }
        if (is_need_can_dan) {
            ll_can_dan.setVisibility(View.VISIBLE);
        } else {
            ll_can_dan.setVisibility(View.GONE);
        }

        if (is_need_ability_dan) {
            ll_select_dan.setVisibility(View.VISIBLE);
        } else {
            ll_select_dan.setVisibility(View.GONE);
        }

        if (is_need_good_at) {
            ll_good_at.setVisibility(View.VISIBLE);
        } else {
            ll_good_at.setVisibility(View.GONE);
        }

        /******标题设置****/
        if (is_wait_title) {
            iv_status_wait_title.setVisibility(View.VISIBLE);
        } else {
            iv_status_wait_title.setVisibility(View.GONE);
        }

        // While labels are under review the editor row is hidden and the selected row is made
        // read-only through setCanEdit.
        if (is_wait_label) {
            ll_label_edit.setVisibility(View.GONE);
            tv_status_wait_label.setVisibility(View.VISIBLE);
        } else {
            ll_label_edit.setVisibility(View.VISIBLE);
            tv_status_wait_label.setVisibility(View.GONE);
        }
        if (adapter_label_rv != null) {
            adapter_label_rv.setCanEdit(!is_wait_label);
        }

        // Focus is removed from the description while it is under review, so the field cannot be
        // typed into. The else branch restores focus in touch mode.
        if (is_wait_description) {
            ed_description.setFocusable(false);
            tv_status_wait_description.setVisibility(View.VISIBLE);
        } else {
            ed_description.setFocusable(true);
            ed_description.setFocusableInTouchMode(true);
            tv_status_wait_description.setVisibility(View.GONE);
        }

        if (is_wait_description) {
            ed_description.setFocusable(false);
            tv_status_wait_description.setVisibility(View.VISIBLE);
        } else {
            ed_description.setFocusable(true);
            ed_description.setFocusableInTouchMode(true);
            tv_status_wait_description.setVisibility(View.GONE);
        }
        if (is_wait_voice) {
            /**
             * 等待语音审核时不可录制
             */
            tv_status_wait_voice.setVisibility(View.VISIBLE);
        } else {
            tv_status_wait_voice.setVisibility(View.GONE);
        }
        // While pictures are under review the example link and the rank arrow are hidden, and the
        // grid adapter is locked and redrawn.
        if (is_wait_ability_picture) {
            tv_status_wait_ability_picture.setVisibility(View.VISIBLE);
            tv_im_ex.setVisibility(View.GONE);
            iv_dan_right.setVisibility(View.GONE);
        } else {
            tv_status_wait_ability_picture.setVisibility(View.GONE);
            tv_im_ex.setVisibility(View.VISIBLE);
            iv_dan_right.setVisibility(View.VISIBLE);
        }
        if (adapter_game_strength != null) {
            adapter_game_strength.setCanEdit(!is_wait_ability_picture);
            adapter_game_strength.notifyDataSetChanged();
        }
    }

    public void setWeapon(String key, TextView textView) {
        // Choosing a name already used in any slot is refused, even for the slot that already
        // shows it. Otherwise the slot's old name is dropped from list_weapon (unless the slot
        // still shows the placeholder), and the new name is set, added and styled red. For
        // example, a slot showing "A" given "B" turns list_weapon ["A"] into ["B"].
        if (list_weapon.contains(key)) {
            ToastUtils.toastShort("请不要重复选择");
        } else {
            String input_change_old = textView.getText().toString().trim();
            if ("点击选择".equals(input_change_old)) {

            } else {
                list_weapon.remove(input_change_old);
            }

            textView.setText(key);
            list_weapon.add(key);
            textView.setTextColor(getResources().getColor(R.color.color_red));
            textView.setBackgroundResource(R.drawable.shape_border_red_10_r50);
        }
    }
    /********************网络请求*************************/

    /**
     * 获取OSS鉴权
     */
    public void getOssToken() {
        // Sends an empty body with tag 1. The reply's data goes to OssUploadUtils.initOss in
        // handler.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_STS_TEMP_OSS, jsonObject, handler, 1, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看陪玩信息详情
     */
    public void getApproveDetail() {
        // Asks for this type and game. The reply, tagged 2, fills the whole screen in handler.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_DETAIL_EDIT, object, handler, 2, true,
                "");
    }

    /**
     * 认证上传
     */
    public void upLoadRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("title", input_title);
            object.put("servers", input_server_code);
            object.put("dans", input_can_dan_code);
            object.put("ability_dan", input_ability_dan);
            object.put("ability_picture", input_game_photo_url);
            if (StringUtil.isNull(input_voice_url)) {
                object.put("voice", "");
            } else {
                object.put("voice", "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}");
            }
            object.put("description", input_description);
            object.put("experts", input_good_at);
            object.put("tags", input_tag);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_EDIT, object, handler, 5, true, "");
    }

    /********************网络请求回调*********************/
    private static class UIHndler extends Handler {
        /**
         * Holds the screen only weakly, so a message arriving after the screen is gone is dropped
         * instead of touching its views.
         */
        WeakReference<GoldEditInfoActivity> activityRef;

        public UIHndler(GoldEditInfoActivity activity) {
            activityRef = new WeakReference<GoldEditInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldEditInfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created with the screen. Every request, dialog and adapter on this screen reports back
     * through it.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        JSONObject json;
        JSONObject json_data;
        // In every server reply handled here, status 0 means success; otherwise most branches
        // toast the reply's message.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://获取的oss token
                json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    json_data = JsonUtils.getJsonObject(json, "data");
                    if (json_data != null) {
                        OssUploadUtils.initOss(weak.get(), json_data);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://详情查看接口
                json = (JSONObject) msg.obj;
                // Reads the five review flags first, then fills each section and stores its *_last
                // snapshot, then builds the pickers, and calls setView last.
                if (json.getInteger("status") == 0) {
                    object_approve_detail = JsonUtils.getJsonObject(json, "data");
                    is_wait_title = "wait".equals(JsonUtils.getJsonString(object_approve_detail, "title_status"));  //等待标题
                    is_wait_label = "wait".equals(JsonUtils.getJsonString(object_approve_detail, "tags_status")); //等待标签
                    is_wait_voice = "wait".equals(JsonUtils.getJsonString(object_approve_detail, "voice_status")); //等待语音
                    is_wait_description = "wait".equals(JsonUtils.getJsonString(object_approve_detail, "description_status")); //等待描述
                    is_wait_ability_picture = "wait".equals(JsonUtils.getJsonString(object_approve_detail, "ability_picture_status"));

                    input_title = JsonUtils.getJsonString(object_approve_detail, "title");
                    if (StringUtil.isNotNull(input_title)) {
                        tv_title.setHint("");
                    } else {
                        tv_title.setHint("请填写标题");
                    }
                    // The snapshot is taken here and compared in isCanBack.
                    input_title_last = input_title;
                    tv_title.setText(input_title);


                    /**
                     * 区服
                     */
                    String input_server = JsonUtils.getJsonString(object_approve_detail, "servers__desc");
                    if (StringUtil.isNotNull(input_server)) {
                        tv_server.setHint("");
                    } else {
                        tv_server.setHint("请选择区服");
                    }
                    tv_server.setText(input_server);
                    input_server_code = JsonUtils.getJsonString(object_approve_detail, "servers__code");
                    is_need_server = "Y".equals(JsonUtils.getJsonString(object_approve_detail, "is_servers")); //是否需要展示区服
                    input_server_code_last = input_server_code;

                    /**
                     * 可接段位
                     */
                    String input_can_dan = JsonUtils.getJsonString(object_approve_detail, "dans__desc");
                    if (StringUtil.isNotNull(input_can_dan)) {
                        tv_can_dan.setHint("");
                    } else {
                        tv_can_dan.setHint("请选择区服");
                    }
                    tv_can_dan.setText(input_can_dan);
                    input_can_dan_code = JsonUtils.getJsonString(object_approve_detail, "dans__code");

                    is_need_can_dan = "Y".equals(JsonUtils.getJsonString(object_approve_detail, "is_dans")); //是否需要展示段位
                    input_can_dan_code_last = input_can_dan_code;

                    JSONArray input_presentations = JsonUtils.getJsonArray(object_approve_detail, "ability_picture");             //证明图片

                    // Loaded URLs are appended to list_game_photo_url, and the snapshot text is
                    // taken after the append, so back with no changes compares equal.
                    if (null != input_presentations && input_presentations.size() != 0) {
                        for (int i = 0; i < input_presentations.size(); i++) {
                            list_game_photo_url.add(JsonUtils.getJsonString(input_presentations, i));
                        }
                    }
                    adapter_game_strength.notifyDataSetChanged();
                    input_game_photo_url = list_game_photo_url.toString();
                    input_game_photo_url_last = input_game_photo_url;


                    /**
                     * 语音
                     */
                    input_voice_path = JsonUtils.getJsonString(object_approve_detail, "voice");
                    // The voice URL and its length (voice_time as text) come from the reply, and
                    // the record button is updated to match.
                    input_voice_url = JsonUtils.getJsonString(object_approve_detail, "voice");
                    input_voice_length = JsonUtils.getJsonInteger(object_approve_detail, "voice_time") + "";
                    setRecordButton();
                    input_voice_url_last = input_voice_url;


                    /**
                     * 用户标签
                     */
                    list_label_select.clear();
                    // Rebuilds the selected labels in the same {title,id} form that addListLabel
                    // uses: system labels keep their id, and user labels get "-1". getLabelParams
                    // then turns them into the snapshot text, so an unchanged selection produces
                    // the same input_tag later.
                    JSONObject jsonObject_label = JsonUtils.getJsonObject(object_approve_detail, "tags");
                    JSONObject object;
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject_label, "system");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        object = new JSONObject();
                        JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);

                        object.put("title", JsonUtils.getJsonString(jsonObject, "title"));
                        object.put("id", JsonUtils.getJsonString(jsonObject, "id"));

                        list_label_select.add(object);
                    }
                    JSONArray jsonArrayUser = JsonUtils.getJsonArray(jsonObject_label, "user");
                    for (int i = 0; i < jsonArrayUser.size(); i++) {
                        object = new JSONObject();
                        object.put("title", JsonUtils.getJsonString(jsonArrayUser, i));
                        object.put("id", "-1");

                        list_label_select.add(object);
                    }

                    adapter_label_rv.notifyDataSetChanged();
                    getLabelParams();
                    input_tag_last = input_tag;


                    /**
                     * 描述
                     */
                    input_description = JsonUtils.getJsonString(object_approve_detail, "description");
                    ed_description.setText(input_description);

                    sample_description = JsonUtils.getJsonString(object_approve_detail, "sample_description");
                    setMyHint();

                    input_description_last = input_description;

                    /**
                     * 擅长
                     */
                    JSONArray input_good_ats = JsonUtils.getJsonArray(object_approve_detail, "experts");

                    // Fills slots 1 to 3 in order from the returned list. More than three entries
                    // fill nothing, and list_weapon is then joined to give the good-at snapshot.
                    if (input_good_ats != null) {
                        if (input_good_ats.size() == 1) {
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 0), tv_weapon_select_1);
                        } else if (input_good_ats.size() == 2) {
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 0), tv_weapon_select_1);
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 1), tv_weapon_select_2);
                        } else if (input_good_ats.size() == 3) {
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 0), tv_weapon_select_1);
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 1), tv_weapon_select_2);
                            setWeapon(JsonUtils.getJsonString(input_good_ats, 2), tv_weapon_select_3);
                        }
                    }
                    if ((null == list_weapon || list_weapon.size() == 0)) {
                        input_good_at = "";
                    } else {
                        input_good_at = "";
                        for (int i = 0; i < list_weapon.size(); i++) {
                            input_good_at = input_good_at + list_weapon.get(i) + ",";
                        }
                        if (input_good_at.length() != 0) {
                            input_good_at = input_good_at.substring(0, input_good_at.length() - 1);
                        }
                    }
                    input_good_at_last = input_good_at;


                    /**
                     * 当前段位--游段位等级
                     */

                    input_ability_dan = JsonUtils.getJsonString(object_approve_detail, "ability_dan");
                    // The rank code to submit starts as the stored value. Its display text comes
                    // from ability_dan__desc, and the picker replaces both only when the chosen
                    // entry has a non-empty title.
                    input_ability_dan_last = input_ability_dan;

                    String input_dan_level = JsonUtils.getJsonString(object_approve_detail, "ability_dan__desc");
                    tv_ability_dan.setText(input_dan_level);

                    JSONArray ability_dan_list = JsonUtils.getJsonArray(object_approve_detail, "ability_dan_list");

                    // The current-rank section appears only when the reply lists rank options, and
                    // the picker is built only in that case.
                    if (null == ability_dan_list || ability_dan_list.size() == 0) {
                        is_need_ability_dan = false;
                    } else {
                        is_need_ability_dan = true;
                        list_ability_dan.clear();
                        list_ability_dan.addAll(ability_dan_list);
                        pickerView_ability_dan = WheelPickerUtil.get().onPickerView(weak.get(), "选择我的段位等级", list_ability_dan, "title", new WheelPickerUtil.OnWheelSelectListener() {
                            @Override
                            public void onWheelSelect(int position) {
                                JSONObject object = JsonUtils.getJsonObject(list_ability_dan, position);
                                String name = JsonUtils.getJsonString(object, "title");
                                String code = JsonUtils.getJsonString(object, "key");
                                if (StringUtil.isNotNull(name)) {
                                    tv_ability_dan.setText(name);
                                    input_ability_dan = code;
                                }

                            }
                        });

                    }


                    /**
                     *  标签列表
                     */
                    list_label_all = JsonUtils.getJsonArray(object_approve_detail, "tag_list");
                    // Shows the page at position_cur_tag, which is 0 on first load, as the initial
                    // suggestions.
                    if (list_label_all.size() != 0) { //表示有数据 从第一个开始写数据
                        list_label.addAll(JsonUtils.getJsonArray(list_label_all, position_cur_tag));
                        setTag(list_label);

                    }

                    // The good-at section needs a non-play type and a non-empty expert_list. Only
                    // then is the picker built. It fills the slot named by weapon_position.
                    if (is_play) {
                        is_need_good_at = false;
                    } else {
                        is_need_good_at = true;
                    }
                    if (is_need_good_at) {
                        JSONArray expert_list = JsonUtils.getJsonArray(object_approve_detail, "expert_list");
                        //如果没有擅长位置直接不需要擅长位置
                        if (expert_list == null || expert_list.size() == 0) {
                            is_need_good_at = false;
                        } else {
                            list_good_at.clear();
                            list_good_at.addAll(expert_list);

                            pickerView_good_at = WheelPickerUtil.get().onPickerView(weak.get(), "擅长位置", list_good_at, new WheelPickerUtil.OnWheelSelectListener() {
                                @Override
                                public void onWheelSelect(int position) {
                                    String name = list_good_at.getString(position);
                                    if (weapon_position == 0) {
                                        setWeapon(name, tv_weapon_select_1);
                                    } else if (weapon_position == 1) {
                                        setWeapon(name, tv_weapon_select_2);
                                    } else if (weapon_position == 2) {
                                        setWeapon(name, tv_weapon_select_3);
                                    }
                                }
                            });

                        }
                    }

                    // setView is called last so that it reads the flags set above.
                    setView(); //需要  is_wait  等 先读出来
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_THREE://多图上传
                json = (JSONObject) msg.obj;
                // Each returned URL is added only when not already present, so the same URL is
                // never listed twice.
                if (json.getInteger("status") == 0) {
                    json_data = JsonUtils.getJsonObject(json, "data");
                    JSONArray array = JsonUtils.getJsonArray(json_data, "url");
                    for (int i = 0; i < array.size(); i++) {
                        if (!list_game_photo_url.contains(JsonUtils.getJsonString(array, i))) {
                            list_game_photo_url.add(JsonUtils.getJsonString(array, i));
                        }
                    }
                    adapter_game_strength.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;


            case Constants.WHAT_OSS_LOAD_SUCCESS://ossUpload回调
                // The upload result replaces the voice URL. An empty result shows a failure toast
                // and leaves the record button untouched.
                input_voice_url = (String) msg.obj;
                Logs.tag("input_voice_url=" + input_voice_url);
                if (StringUtil.isNotNull(input_voice_url)) {
                    setRecordButton();
                } else {
                    ToastUtils.toastShort("语音介绍上传失败!");
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_EIGHT: //确认提交返回
                json = (JSONObject) msg.obj;
                // On success the status detail screen opens, a "refresh" event is posted, and this
                // screen closes.
                if (json.getInteger("status") == 0) {
                    json_data = JsonUtils.getJsonObject(json, "data");
                    GoldApplyUtils.goApproveDetail(weak.get(), json_data, gold_type, input_game,game_title,false);
                    EventBus.getDefault().post(new IEvent("refresh",""));
                    finish();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;

            case Constants.WHAT_WARMING_CANCEL_TWO: //不保存直接返回
                finish();
                break;
            case Constants.WHAT_WARMING_SURE: //确认删除语音
                // Deleting clears both the voice URL and length and stops any playback. Back will
                // then see the voice as changed.
                input_voice_url = "";
                input_voice_length = "";
                mediaPlayer.stop();
                setRecordButton();
                break;

            case Constants.WHAT_LOAD_SUCCESS_FIVE://编辑 关闭
                json = (JSONObject) msg.obj;
                ToastUtils.toastShort(json.getString("message"));
                // On success the approval status is requested again with tag 8.
                if (json.getInteger("status") == 0) {
                    LxRequest.getInstance().getApproveStatusRequest(weak.get(), gold_type, input_game, handler, 8);
                }
                break;

            case Constants.WHAT_WARMING_SURE_TWO: //保存变更
                // Saving from the back dialog runs the same checks as the submit button. A failed
                // check keeps the user on this screen.
                uploadAllInfo();
                break;
            case Constants.WHAT_WARMING_SURE_THREE: //确认关闭接单开关
                // The order switch is closed for this game. Its reply resumes the region or rank
                // edit chosen earlier.
                cancelRobOrder(input_game, GoldApplyUtils.getPlayType(gold_type));
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX: //关闭接单开关返回
                json = (JSONObject) msg.obj;
                ToastUtils.toastShort(json.getString("message"));
                if (json.getInteger("status") == 0) {
                    // After the switch closes, later region or rank taps open their screens
                    // directly without asking again.
                    is_listened = false;
                    if (is_go_dan) {
                        goDanSet();
                    } else {
                        goServerSet();
                    }
                }
                break;

            case 2120: //删除标签
                JSONObject object_kill = (JSONObject) msg.obj;
                deleteListLabel(object_kill);
                break;
        }
    }

    public void cancelRobOrder(String game, String type) {
        // The type sent is gold_type mapped through GoldApplyUtils.getPlayType and then
        // getGirlType. The reply comes back with tag 6.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("name", game);
            object.put("type", GoldApplyUtils.getGirlType(type));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_CANCEL_LISTEN, object, handler,
                6, false, "");
    }

    /**
     * Back is always consumed, so the system never handles it here; other keys get the default
     * handling. Back, with no auto-repeat, goes through goBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟页面统计
         */
        MobclickAgent.onPageStart("page_renzhengye");
        // Page start and onResume pair with the page end and onPause in onPause, so the analytics
        // counts time on this page.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen is no longer visible, and the player stays for reuse.
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown: release the player and the keyboard listener, drop queued messages so none
        // reach a destroyed screen, delete the files under Constants.LX_PATH, and unregister from
        // EventBus.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        SoftKeyBoardListener.get().release();
        handler.removeCallbacksAndMessages(null);
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        EventBus.getDefault().unregister(this);
    }

    private void goBack() {


        // Leaves at once when nothing differs from the loaded snapshots. Otherwise it asks whether
        // to save: the save answer runs uploadAllInfo and the other answer finishes.
        if (isCanBack()) {
            finish();
        } else {
            new DialogWarning(weak.get(), "2", "是否保存变更信息？", handler).show();
        }
    }

    public boolean isCanBack() {
        // The first field that differs from its snapshot returns false. The label text, the
        // good-at list and the picture text are rebuilt before they are compared, so they reflect
        // edits made since loading. For example, deleting one of two pictures changes ["a","b"] to
        // ["a"] and blocks a silent exit.
        if (!input_title_last.equals(input_title)) {
            return false;
        }
        if (!input_server_code_last.equals(input_server_code)) {
            return false;
        }
        if (!input_can_dan_code_last.equals(input_can_dan_code)) {
            return false;
        }
        getLabelParams();
        if (!input_tag_last.equals(input_tag)) {
            return false;
        }
        if ((null == list_weapon || list_weapon.size() == 0)) {
            input_good_at = "";
        } else {
            input_good_at = "";
            for (int i = 0; i < list_weapon.size(); i++) {
                input_good_at = input_good_at + list_weapon.get(i) + ",";
            }
            if (input_good_at.length() != 0) {
                input_good_at = input_good_at.substring(0, input_good_at.length() - 1);
            }
        }
        if (!input_good_at_last.equals(input_good_at)) {
            return false;
        }
        if (!input_voice_url_last.equals(input_voice_url)) {
            return false;
        }
        if (!input_description_last.equals(input_description)) {
            return false;
        }
        if (!input_ability_dan_last.equals(input_ability_dan)) {
            return false;
        }
        input_game_photo_url = list_game_photo_url.toString();
        if (!input_game_photo_url_last.equals(input_game_photo_url)) {
            return false;
        }

        return true;

    }
}
