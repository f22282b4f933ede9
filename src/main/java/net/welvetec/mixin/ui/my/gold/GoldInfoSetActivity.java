/*
 * Collects and submits a user's application details for one game, with a form that is built from
 * per-game settings. onCreate reads the intent extras and fetches an OSS upload token. It takes
 * the game list from local storage or, if none is stored, from the server, and setBeforeContent
 * then decides which sections (rank, proof screenshots, videos, display photos, voice, strengths,
 * keywords, description) are shown and required. Pickers, uploads and server replies all feed
 * shared list and string fields, and every network reply comes back through UIHndler to
 * handler(Message). Submission runs uploadAllInfo's checks, then upLoadRequest; on success it
 * fetches the approval status, opens the detail page, posts a refresh event and finishes.
 */
package net.welvetec.mixin.ui.my.gold;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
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
import net.welvetec.mixin.adapter.AdapterPhotoVideoRv;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogVideoPlay;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.VoiceRecordActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen state lives in fields spread through the class, many declared near its end; the adapters,
 * pickers and handler all read and write the same JSON arrays, so changing one list's shape
 * affects display, upload and prefill together.
 */
public class GoldInfoSetActivity extends BaseActivity {

    /**
     * adapter_game_strength shows list_game_photo_url, a JSONArray of plain URL strings capped at
     * 9. The two AdapterPhotoVideoRv instances show list_video and list_my_photo_url, whose
     * entries are objects holding "url" and "type".
     */
    private AdapterPhotoGoldInfo adapter_game_strength;
    private AdapterPhotoVideoRv adapter_video;
    private AdapterPhotoVideoRv adapter_my_photo;

    @BindView(R.id.recyclerView_game)
    RecyclerView recyclerView_game;
    @BindView(R.id.recyclerView_video)
    RecyclerView recyclerView_video;
    @BindView(R.id.recyclerView_my_photo)
    RecyclerView recyclerView_my_photo;

    @BindView(R.id.tv_game_dan)
    TextView tv_game_dan;
    @BindView(R.id.btn_record)
    TextView btn_record;
    @BindView(R.id.tv_record_total)
    TextView tv_record_total;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.ed_introduction)
    EditText ed_introduction;

    @BindView(R.id.ll_select_dan)
    LinearLayout ll_select_dan;
    @BindView(R.id.ll_game_pic)
    LinearLayout ll_game_pic;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_my_photo)
    LinearLayout ll_my_photo;
    @BindView(R.id.ll_good_at)
    LinearLayout ll_good_at;
    @BindView(R.id.ll_description)
    LinearLayout ll_description;

    @BindView(R.id.im_apply_status)
    ImageView im_apply_status;

    /**
     * Parsed from the "object" intent extra; it stays null when that extra is empty and is only
     * used to choose the status image in initView.
     */
    private JSONObject object_status;

    /**
     * Both pickers are built in setBeforeContent, so they stay null until the game settings have
     * been applied; pickerView_normal picks the rank and pickerView_normal2 picks strength
     * positions.
     */
    private OptionsPickerView pickerView_normal;
    private OptionsPickerView pickerView_normal2;

    private String[] perms_photo = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Checked before the video picker popup is shown; if any of these is missing, permissions are
     * requested with code 6666 and the popup is not opened.
     */
    private String[] perms_vodeo = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True when gold_type is "girl" or "play"; setBeforeContent then reads the "play" requirement
     * block instead of the "score" block.
     */
    private boolean is_play = false;

    /**
     * Each flag is set from the current game's "Y" switches and drives two things: whether setView
     * shows the matching section and whether uploadAllInfo checks it. All start false, so nothing
     * is required until setBeforeContent runs.
     */
    private boolean is_need_dan = false;
    private boolean is_need_game_pic = false;
    private boolean is_need_video = false;
    private boolean is_need_my_photo = false;
    private boolean is_need_voice = false;
    private boolean is_need_good_at = false;
    private boolean is_need_description = false;
    private boolean is_need_label = false;

    /**
     * Request code for the display-photo picker (initRecyclerView_my_photo); proof screenshots use
     * the literal 22222 instead.
     */
    private final int REQUESTCODE_IMAGE_GAME = 0x1215;

    /**
     * come_from "rob" triggers a fetch of previously submitted details; input_game is matched
     * against each game entry's "game" field; object_game_cur starts as an empty object and stays
     * empty if no entry matches.
     */
    private String come_from = "";
    private String input_game = "";
    private JSONObject object_game_cur = new JSONObject();

    /**
     * Filled from the trimmed description box only when the form is submitted, or from the server
     * during prefill.
     */
    private String input_intro = "";
    @BindView(R.id.ll_voice_all)
    LinearLayout ll_voice_all;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    private ManagedMediaPlayer mediaPlayer;
    private VoiceManager voiceManager;
    /**
     * State of the agreement checkbox, flipped on each tap of im_gold_game_select; uploadAllInfo
     * refuses to go on while it is false.
     */
    private boolean is_select = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it reads come_from, input_game and gold_type from the
        // intent, and getApproveDetail below sends the last two.
        setContentView(R.layout.activity_info_set_gold);
        initView();
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Requested at once so the OSS client is usually ready before the user adds a video; the
        // video add button refetches the token if it is not.
        getOssToken();

        if (StringUtil.isNotNull(come_from) && "rob".equals(come_from)) {
            // Fetches the earlier submission to prefill the form; its reply is handled in handler,
            // which updates the adapters created just below.
            getApproveDetail();
        }

        initRecyclerView_game();
        initRecyclerView_video();
        initRecyclerView_my_photo();
        initLabelRecycleView();

        // Game settings are cached by LxStorageUtils; only an empty or missing cache triggers a
        // server fetch, whose reply saves the cache and then calls setBeforeContent the same way
        // as this branch.
        JSONArray tmp = LxStorageUtils.getGameAppend(this);
        if (tmp == null || tmp.size() == 0) {
            getGameInfo();
        } else {
            list_game.clear();
            list_game.addAll(tmp);
            setBeforeContent();
        }

        // Tapping the voice row toggles playback, but only once a voice URL exists (after upload
        // or prefill).
        ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotNull(input_voice_url)) {
                    playMusic();
                }
            }
        });

        // Long press asks for confirmation with a DialogWarning that is given the handler; the
        // voice is cleared in handler's WHAT_WARMING_SURE case. Returning true consumes the press
        // so the tap listener does not also fire.
        ll_voice_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.isNotNull(input_voice_url)) {
                    DialogWarning warning = new DialogWarning(GoldInfoSetActivity.this, "", "是否删除该语音?", handler);
                    warning.show();
                }
                return true;
            }
        });

    }

    private void initView() {
        String str_status = LXUtils.getIntentString(getIntent(), "object");
        if (StringUtil.isNotNull(str_status)) {
            object_status = JSONObject.parseObject(str_status);
        }

        // LXUtils.isBondShow decides between the two header images; it receives null when no
        // "object" extra was passed.
        if (LXUtils.isBondShow(object_status)) {
            im_apply_status.setImageResource(R.mipmap.ic_gold_apply_info_bond);
        } else {
            im_apply_status.setImageResource(R.mipmap.ic_gold_apply_info);
        }

        // input_game is the game key sent to the server, while game_title is only displayed as the
        // action bar title and passed on to the approval detail page.
        input_game = LXUtils.getIntentString(getIntent(), "game_name");
        game_title = LXUtils.getIntentString(getIntent(), "game_title");
        setActionBarTitle(game_title);
        gold_type = LXUtils.getIntentString(getIntent(), "gold_type");
        // Any gold_type other than "girl" or "play", including an empty one, uses the score
        // requirements.
        if ("girl".equals(gold_type) || "play".equals(gold_type)) {
            is_play = true;
        } else {
            is_play = false;
        }
        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        String str = ed_introduction.getText().toString();
        ed_introduction.setCursorVisible(false);
        // The counter shows StringUtil.filterLen of the text over 30, and the LengthFilter below
        // caps the input at 30, so the counter starts at the length of any preset text.
        tv_input_size.setText(StringUtil.filterLen(str) + "/" + 30);
        ed_introduction.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(30)});
        ed_introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = tv_input_size.getText().toString().trim();
                String newCount = StringUtil.filterLen(s.toString()) + "/" + 30;
                // Updates the counter only when the rendered text changes, so editing without
                // changing the measured length does not reset the TextView.
                if (!count.equals(newCount)) {
                    tv_input_size.setText(newCount);
                }
            }
        });
        // The description box hides its cursor and shows a hint while the keyboard is down, and
        // the reverse while it is up.
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_introduction.setCursorVisible(true);
                ed_introduction.setHint("");
                String input_str = ed_introduction.getText().toString().trim();
                if (StringUtil.isNotNull(input_str)) {
                    // Puts the cursor after the trimmed text, clamped to 30; for example, trimmed
                    // text of 12 characters places it at 12. The trimmed length never exceeds the
                    // real length, so the index stays in range.
                    ed_introduction.setSelection(input_str.length() > 30 ? 30 : input_str.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_introduction.setCursorVisible(false);
                ed_introduction.setHint("请输入介绍说明");
            }
        });
    }

    public void click(View v) {
        // Most branches start with ClickUtils.isFastClick and return early on a rapid repeat tap;
        // the rank and strength pickers and the agreement toggle have no such guard.
        switch (v.getId()) {
            case R.id.ll_select_dan:
                WheelPickerUtil.get().onWheelShow(pickerView_normal);
                break;
            case R.id.tv_im_ex:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // The sample image and video come from the current game's settings; an empty
                    // key shows a "no sample" toast instead of opening anything.
                    if (object_game_cur == null) {
                        return;
                    }

                    if (StringUtil.isNull(JsonUtils.getJsonString(object_game_cur, "game_sample_picture"))) {
                        ToastUtils.toastShort("暂无示例图片!");
                        return;
                    }
                    CameraUtils.getInstance().showBigPic(JsonUtils.getJsonString(object_game_cur, "game_sample_picture"), this);
                }
                break;
            case R.id.tv_video_ex:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    if (object_game_cur == null) {
                        return;
                    }

                    if (StringUtil.isNull(JsonUtils.getJsonString(object_game_cur, "game_sample_video"))) {
                        ToastUtils.toastShort("暂无示例视频!");
                        return;
                    }
                    // One DialogVideoPlay is created lazily and reused for every sample tap;
                    // onStop stops its playback.
                    if (dialogVideoPlay == null) {
                        dialogVideoPlay = new DialogVideoPlay(GoldInfoSetActivity.this);
                    }
                    dialogVideoPlay.setUp(JsonUtils.getJsonString(object_game_cur, "game_sample_video"), 0L);
                    dialogVideoPlay.show();
                }
                break;
            case R.id.tv_my_photo_ex:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    if (object_game_cur == null) {
                        return;
                    }

                    if (StringUtil.isNull(JsonUtils.getJsonString(object_game_cur, "game_photo_sample"))) {
                        ToastUtils.toastShort("暂无示例图片!");
                        return;
                    }
                    CameraUtils.getInstance().showBigPic(JsonUtils.getJsonString(object_game_cur, "game_photo_sample"), this);
                }
                break;
            case R.id.tv_label_user_add:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    String input_label = ed_label.getText().toString().trim();
                    if (StringUtil.isNull(input_label)) {
                        ToastUtils.toastShort("请输入关键词");
                        return;
                    }

                    // User-typed keywords get id "-1", the marker getLabelParams uses to send them
                    // as free text rather than as system tag ids.
                    JSONObject object_add = new JSONObject();
                    object_add.put("title", input_label);
                    object_add.put("id", "-1");
                    ed_label.setText("");
                    addListLabel(object_add);
                }
                break;
            case R.id.tv_label_change:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // Cycles through the groups of suggested keywords; with 3 groups the index
                    // goes 0, 1, 2, then back to 0, and the four shown labels are replaced by that
                    // group.
                    if (position_cur_tag == list_label_all.size() - 1) {
                        position_cur_tag = 0;
                    } else {
                        position_cur_tag++;
                    }
                    list_label.clear();
                    list_label.addAll(JsonUtils.getJsonArray(list_label_all, position_cur_tag));
                    setTag(list_label);
                }
                break;
            case R.id.tv_label_1:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // Each of the four label views adds the entry at the same index of the group
                    // on show (0 to 3); addListLabel does nothing with a null or empty entry.
                    addListLabel(JsonUtils.getJsonObject(list_label, 0));
                }
                break;
            case R.id.tv_label_2:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    addListLabel(JsonUtils.getJsonObject(list_label, 1));
                }
                break;
            case R.id.tv_label_3:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    addListLabel(JsonUtils.getJsonObject(list_label, 2));
                }
                break;
            case R.id.tv_label_4:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    addListLabel(JsonUtils.getJsonObject(list_label, 3));
                }
                break;
            case R.id.btn_record:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // Recording is blocked when RtcUtils reports it cannot record; otherwise the
                    // recorder returns its file through onActivityResult with REQUEST_CODE_VOICE.
                    if (!RtcUtils.getInstance().canRecord()) {
                        return;
                    }
                    openActivityForResultWithExtra(VoiceRecordActivity.class, REQUEST_CODE_VOICE, "come_from", "gold_voice");
                }
                break;
            case R.id.tv_weapon_select_1:
                // weapon_position records which of the three strength slots the shared picker
                // result goes into; setBeforeContent's picker callback reads it.
                weapon_position = 0;
                SoftKeyBoardListener.get().isSoftShowing(this);
                WheelPickerUtil.get().onWheelShow(pickerView_normal2);
                break;
            case R.id.tv_weapon_select_2:
                weapon_position = 1;
                SoftKeyBoardListener.get().isSoftShowing(this);
                WheelPickerUtil.get().onWheelShow(pickerView_normal2);
                break;
            case R.id.tv_weapon_select_3:
                weapon_position = 2;
                SoftKeyBoardListener.get().isSoftShowing(this);
                WheelPickerUtil.get().onWheelShow(pickerView_normal2);
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // All checks and value building happen in uploadAllInfo; the request is sent
                    // only if every required section passes.
                    uploadAllInfo();
                }
                break;
            case R.id.im_gold_game_select:
                is_select = !is_select;
                if (is_select) {
                    im_gold_game_select.setImageResource(R.drawable.ic_checked_blue);
                } else {
                    im_gold_game_select.setImageResource(R.drawable.ic_check_not);
                }
                break;
            case R.id.tv_gold_game_rule:
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    // Opens the companion terms page in the in-app web view; reading it does not
                    // tick the agreement box.
                    LXUtils.goH5(this, "陪玩条款与协议", WebUrl.H5_USER_AGREEMENT, -1);
                }
                break;
        }
    }

    private void uploadAllInfo() {
        // Checks run in a fixed order and stop at the first failure with a toast, so nothing is
        // sent until every required section passes; sections that are not required are reset to ""
        // so no stale value is sent.
        if (!is_select) {
            ToastUtils.toastShort("请同意《陪玩条款与协议》");
            return;
        }

        if (is_need_dan) {
            if (StringUtil.isNull(input_game_dan)) {
                ToastUtils.toastShort("请选择段位等级");
                return;
            }
        }

        if (is_need_game_pic) {
            if (list_game_photo_url == null || list_game_photo_url.size() == 0) {
                ToastUtils.toastShort("请选择至少一张证明截图");
                return;
            } else {
                if (is_need_game_pic) {
                    if (list_game_photo_url.size() > 9) {
                        ToastUtils.toastShort("证明截图不可超过9张");
                        return;
                    }
                }
                // The proof URLs are sent as the JSON text of the array, for example ["u1","u2"];
                // at most 9 are accepted even though the list can hold more after prefill.
                input_game_photo_url = list_game_photo_url.toString();
            }
        } else {
            input_game_photo_url = "";
        }

        // Videos are optional even when the section is shown: an empty list sends "", otherwise
        // only each entry's "url" is collected, e.g. ["v1"].
        if (is_need_video) {
            if (list_video == null || list_video.size() == 0) {
                input_video = "";
            } else {
                JSONArray tmp = new JSONArray();
                for (int i = 0; i < list_video.size(); i++) {
                    tmp.add(JsonUtils.getJsonString(JsonUtils.getJsonObject(list_video, i), "url"));
                }
                input_video = tmp.toString().trim();
            }
        } else {
            input_video = "";
        }

        // Display photos are required when shown; as with videos, only the "url" of each {url,
        // type} entry is kept in the JSON array text.
        if (is_need_my_photo) {
            if (list_my_photo_url == null || list_my_photo_url.size() == 0) {
                ToastUtils.toastShort("请至少选择一个展示照片");
                return;
            } else {
                JSONArray tmp = new JSONArray();
                for (int i = 0; i < list_my_photo_url.size(); i++) {
                    tmp.add(JsonUtils.getJsonString(JsonUtils.getJsonObject(list_my_photo_url, i), "url"));
                }
                input_my_photo = tmp.toString().trim();
            }
        } else {
            input_my_photo = "";
        }

        if (is_need_voice) {
            // input_voice_url is set only when an OSS upload succeeds or when prefill supplies it,
            // so a recording whose upload failed also fails this check.
            if (StringUtil.isNull(input_voice_url)) {
                ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
                return;
            }
        }

        if (is_need_label) {
            if (list_label_select.size() == 0) {
                ToastUtils.toastShort("请选择关键词!");
                return;
            }

            // getLabelParams turns the selected keywords into the input_tag JSON; when keywords
            // are not required, an empty string is sent instead.
            getLabelParams();
        } else {
            input_tag = "";
        }

        input_intro = ed_introduction.getText().toString().trim();
        if (is_need_description) {
            // The description must be at least 5 characters after trimming; the input filter
            // already caps it at 30.
            if (StringUtil.isNull(input_intro) || input_intro.length() < 5) {
                ToastUtils.toastShort("请填写正确的介绍说明!");
                return;
            }
        }

        if (is_need_good_at) {
            if (list_weapon == null || list_weapon.size() == 0) {
                ToastUtils.toastShort("请选择最少一个擅长!");
                return;
            }
            input_good_at = "";
            // Joins the chosen strengths with commas and drops the trailing one: ["A","B"] gives
            // "A,B". The order follows list_weapon, which is the order of selection, not slot
            // order.
            for (int i = 0; i < list_weapon.size(); i++) {
                input_good_at += list_weapon.get(i) + ",";
            }
            if (input_good_at.length() != 0) {
                input_good_at = input_good_at.substring(0, input_good_at.length() - 1);
            }
        } else {
            input_good_at = "";
        }

        upLoadRequest();
    }

    private void initRecyclerView_game() {
        // Proof screenshots sit in a 5-column grid with a cap of 9; the adapter shares
        // list_game_photo_url, so changes from handler appear after notifyDataSetChanged.
        adapter_game_strength = new AdapterPhotoGoldInfo(list_game_photo_url, this, 9);
        recyclerView_game.setLayoutManager(new XGridLayoutManager(this, 5));
        recyclerView_game.setAdapter(adapter_game_strength);
        adapter_game_strength.setOnChangeListener(new AdapterPhotoGoldInfo.OnChangeListener() {
            @Override
            public void onAdd() {
                if (list_game_photo_url.size() == 9) {
                    ToastUtils.toastShort("您最多可选择9张图片");
                } else {
                    // Asks the picker for only the remaining room, e.g. 4 existing shots allow 5
                    // more; the result returns under request code 22222.
                    CameraUtils.getInstance().selectPic(GoldInfoSetActivity.this, 22222, true, 9 - list_game_photo_url.size());
                }
            }

            @Override
            public void onDelete() {

            }
        });
    }

    //视频
    PopupSelectNormal videoSelectPopup;
    /**
     * Local path of the last chosen or recorded video; it is uploaded to OSS straight away in
     * onActivityResult.
     */
    private String photo_card_video_path = "";

    private void initRecyclerView_video() {
        adapter_video = new AdapterPhotoVideoRv(list_video, this, "optional", 2);
        recyclerView_video.setLayoutManager(new XGridLayoutManager(this, 5));
        recyclerView_video.setAdapter(adapter_video);
        adapter_video.setOnChangeListener(new AdapterPhotoVideoRv.OnChangeListener() {
            @Override
            public void onAdd() {
                // Video upload needs an initialised OSS client; if it is not ready, the token is
                // requested again and this tap does nothing, so the user must tap again after the
                // token arrives.
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                if (EasyPermissions.hasPermissions(GoldInfoSetActivity.this, perms_vodeo)) {
                    // Option one opens the gallery and option two the camera; their results come
                    // back under Constants.REQUEST_CODE_VIDEO_SELECT and REQUEST_CODE_VIDEO_TAKE.
                    videoSelectPopup = new PopupSelectNormal(GoldInfoSetActivity.this, "选择视频", "拍摄视频");
                    videoSelectPopup.show();
                    if (videoSelectPopup != null) {
                        videoSelectPopup.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                            @Override
                            public void onSelectOne(String address) {
                                //调取系统相册
                                CameraUtils.getInstance().goSelectVideo(weak.get());
                            }

                            @Override
                            public void onSelectTwo(String address) {
                                //调取系统摄像头
                                CameraUtils.getInstance().goTakeVideo(weak.get());
                            }

                            @Override
                            public void onSelectThree(String address) {
                            }

                            @Override
                            public void onSelectFour(String address) {
                            }
                        });
                    }
                } else {
                    EasyPermissions.requestPermissions(GoldInfoSetActivity.this, "请同意添加必要的权限，否则会影响程序的正常使用", 6666, perms_vodeo);
                }
            }

            @Override
            public void onDelete() {

            }
        });
    }

    private void initRecyclerView_my_photo() {
        // Display photos go through LxRequest.upLoadPicMore rather than OSS, so no token check is
        // made here; up to 5 are allowed, and the picker is asked for 5 minus the current count.
        adapter_my_photo = new AdapterPhotoVideoRv(list_my_photo_url, this, "must", 5);
        recyclerView_my_photo.setLayoutManager(new XGridLayoutManager(this, 5));
        recyclerView_my_photo.setAdapter(adapter_my_photo);
        adapter_my_photo.setOnChangeListener(new AdapterPhotoVideoRv.OnChangeListener() {
            @Override
            public void onAdd() {
                CameraUtils.getInstance().selectPic(GoldInfoSetActivity.this, REQUESTCODE_IMAGE_GAME, false, 5 - list_my_photo_url.size());
            }

            @Override
            public void onDelete() {

            }
        });
    }

    private AdapterLabelRv adapter_label_rv;

    private void initLabelRecycleView() {
        // The label adapter shares list_label_select and is given the handler; handler's case 2120
        // removes a label through deleteListLabel.
        adapter_label_rv = new AdapterLabelRv(list_label_select, this, handler);
        recyclerView_label.setAdapter(adapter_label_rv);
        recyclerView_label.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void playMusic() {
        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
            return;
        }

        // Acts as a toggle: a playing recording is stopped, otherwise the player is reset and the
        // URL is prepared asynchronously, starting in onPrepared. A bad data source is only
        // logged.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else {
            //播放语音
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

    /**
     * Shows the record button while there is no voice URL, otherwise shows the length label; for
     * example, a length of "12" gives "已录制12s".
     */
    private void setRecordButton() {
        if (StringUtil.isNull(input_voice_url)) {
            btn_record.setVisibility(View.VISIBLE);
            tv_record_total.setVisibility(View.GONE);
        } else {
            btn_record.setVisibility(View.GONE);
            tv_record_total.setVisibility(View.VISIBLE);
            tv_record_total.setText("已录制" + input_voice_length + "s");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired: the page start here is matched by the page end in onPause
        // under the same page name.
        MobclickAgent.onPageStart("page_renzhengye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Drops queued messages so no reply is handled after destruction, then deletes the files
        // in the directory at Constants.LX_PATH.
        handler.removeCallbacksAndMessages(null);

        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
    }

    public void addListLabel(JSONObject input) {
        // A null or empty input adds nothing but still refreshes the list's visibility. Otherwise
        // the selection is capped at 3, and an entry equal to one already selected (same title and
        // id) is refused.
        if (input == null || input.size() == 0) {

        } else {
            if (list_label_select.size() >= 3) {
                ToastUtils.toastShort("您最多可设置3个标签!");
                return;
            }

            if (list_label_select.contains(input)) {
                ToastUtils.toastShort("您已选择了该标签!");
                return;
            }

            list_label_select.add(input);
        }

        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }

        adapter_label_rv.notifyDataSetChanged();
    }

    public void deleteListLabel(JSONObject input) {
        if (input == null || input.size() == 0) {
            return;
        }
        // Removes the matching entry by equality, then hides the list when it becomes empty, as
        // addListLabel does.
        list_label_select.remove(input);

        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }

        adapter_label_rv.notifyDataSetChanged();
    }

    private void setTag(JSONArray input) {
        // Shows 1 to 4 suggestion views according to the group size and fills their titles; an
        // empty group returns early and leaves the previous texts and visibility unchanged.
        if (input == null || input.size() == 0) {
            return;
        }

        if (input.size() == 1) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
            tv_label_4.setVisibility(View.GONE);

            JSONObject object_1 = JsonUtils.getJsonObject(input, 0);
            tv_label_1.setText(JsonUtils.getJsonString(object_1, "title"));
        } else if (input.size() == 2) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.GONE);
            tv_label_4.setVisibility(View.GONE);

            JSONObject object_1 = JsonUtils.getJsonObject(input, 0);
            JSONObject object_2 = JsonUtils.getJsonObject(input, 1);

            tv_label_1.setText(JsonUtils.getJsonString(object_1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object_2, "title"));
        } else if (input.size() == 3) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.VISIBLE);
            tv_label_4.setVisibility(View.GONE);
            JSONObject object_1 = JsonUtils.getJsonObject(input, 0);
            JSONObject object_2 = JsonUtils.getJsonObject(input, 1);
            JSONObject object_3 = JsonUtils.getJsonObject(input, 2);

            tv_label_1.setText(JsonUtils.getJsonString(object_1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object_2, "title"));
            tv_label_3.setText(JsonUtils.getJsonString(object_3, "title"));
        } else if (input.size() == 4) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.VISIBLE);
            tv_label_4.setVisibility(View.VISIBLE);
            JSONObject object_1 = JsonUtils.getJsonObject(input, 0);
            JSONObject object_2 = JsonUtils.getJsonObject(input, 1);
            JSONObject object_3 = JsonUtils.getJsonObject(input, 2);
            JSONObject object_4 = JsonUtils.getJsonObject(input, 3);

            tv_label_1.setText(JsonUtils.getJsonString(object_1, "title"));
            tv_label_2.setText(JsonUtils.getJsonString(object_2, "title"));
            tv_label_3.setText(JsonUtils.getJsonString(object_3, "title"));
            tv_label_4.setText(JsonUtils.getJsonString(object_4, "title"));
        }
    }

    /**
     * 拼接参数
     */
    private void getLabelParams() {
        Log.d("tag", list_label_select.toString());
        // Splits the selection by id: "-1" entries contribute their titles to "user", the others
        // contribute their ids to "system". For [{A,-1},{B,7},{C,9}] the result is
        // {"system":"7,9","user":"A"}; the ordered JSONObject keeps "system" first.
        String systemName = "";
        String userName = "";
        for (int i = 0; i < list_label_select.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(list_label_select, i);

            if ("-1".equals(JsonUtils.getJsonString(object, "id"))) {
                userName = userName + JsonUtils.getJsonString(object, "title") + ",";
            } else {
                systemName = systemName + JsonUtils.getJsonString(object, "id") + ",";
            }
        }

        if (userName.length() != 0) {
            userName = userName.substring(0, userName.length() - 1);
        }
        if (systemName.length() != 0) {
            systemName = systemName.substring(0, systemName.length() - 1);
        }
        JSONObject object_tag = new JSONObject(true);
        object_tag.put("system", systemName);
        object_tag.put("user", userName);
        input_tag = object_tag.toJSONString();
    }

    /**
     * Request code used when launching the voice recorder and when matching its result.
     */
    private static final int REQUEST_CODE_VOICE = 8855;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick or recording changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22222://游戏力证明截图
                    if (data != null) {
                        // Chosen proof images are compressed first; on compression failure the
                        // paths passed to onFail are uploaded instead. Either way the batch is
                        // refused if PicUtils.getFilesLen reports it over 50 MB, and otherwise it
                        // is uploaded with tag 3, and the returned URLs are added in handler.
                        final ArrayList<String> stringArrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        list_game_photo_path.clear();
                        PicUtils.compressPhotoMore(weak.get(), stringArrayList, new PicUtils.onCompressSuccessList() {
                            @Override
                            public void onCompressList(List<String> list_path) {
                                list_game_photo_path.clear();
                                list_game_photo_path.addAll(list_path);
                                if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                }
                                LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");
                            }
                        }, new PicUtils.onCompressFail() {
                            @Override
                            public void onFail(List<String> path) {
                                list_game_photo_path.clear();
                                list_game_photo_path.addAll(path);
                                if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                }
                                LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");
                                adapter_game_strength.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                case Constants.REQUEST_CODE_VIDEO_SELECT://截取系统相册视频
                    // The chosen video is uploaded to OSS, and a non-empty URL comes back through
                    // handler as WHAT_OSS_LOAD_SUCCESS_TWO, where it is added to list_video; an
                    // empty path ends handling with no upload.
                    photo_card_video_path = CameraUtils.getInstance().doSelectVideo(data);
                    if (StringUtil.isNull(photo_card_video_path)) {
                        return;
                    }
                    Log.d("tag", "选择视频path=" + photo_card_video_path);
                    try {
                        //上传视频到oss
                        OssUploadUtils.uploadOss(weak.get(), photo_card_video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS_TWO, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.REQUEST_CODE_VIDEO_TAKE://拍摄视频
                    photo_card_video_path = CameraUtils.getInstance().doTakeVideo(weak.get(), data);
                    if (StringUtil.isNull(photo_card_video_path)) {
                        return;
                    }
                    try {
                        //上传视频到oss
                        OssUploadUtils.uploadOss(weak.get(), photo_card_video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS_TWO, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_IMAGE_GAME://展示照片
                    if (data != null) {
                        // Same compress, size-check and upload flow as the proof shots, but tagged
                        // 4; handler wraps each returned URL as a {url, type "pic"} entry in
                        // list_my_photo_url.
                        final ArrayList<String> stringArrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        list_my_photo_path.clear();
                        PicUtils.compressPhotoMore(weak.get(), stringArrayList, new PicUtils.onCompressSuccessList() {
                            @Override
                            public void onCompressList(List<String> list_path) {
                                list_my_photo_path.clear();
                                list_my_photo_path.addAll(list_path);
                                if (PicUtils.getFilesLen(list_my_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                }
                                LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 4, list_my_photo_path, "上传中");
                                adapter_my_photo.notifyDataSetChanged();
                            }
                        }, new PicUtils.onCompressFail() {
                            @Override
                            public void onFail(List<String> path) {
                                list_my_photo_path.clear();
                                list_my_photo_path.addAll(path);
                                if (PicUtils.getFilesLen(list_my_photo_path, 50)) {
                                    ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    return;
                                }
                                LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 4, list_my_photo_path, "上传中");
                                adapter_my_photo.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                case REQUEST_CODE_VOICE:
                    // The recorder returns the length as a string and a file path. The file is
                    // converted to MP3 behind a progress dialog that both callbacks dismiss;
                    // success uploads the converted file, and failure uploads the original, both
                    // reporting through WHAT_OSS_LOAD_SUCCESS.
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    ProgressDialogHelper.show(this);
                    Log.d("tag", "录制音频地址=" + input_voice_path);
                    File source = new File(input_voice_path);
                    IConvertCallback callback = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            ProgressDialogHelper.dismissDialog();
                            Log.d("tag", "音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Log.d("tag", "转换后音频地址=" + input_voice_path);
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            ProgressDialogHelper.dismissDialog();
                            Log.d("tag", "音频转换失败");
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }
                    };
                    AndroidAudioConverter.with(this)
                            .setFile(source)
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                    break;
            }
        }
    }

    private void setBeforeContent() {
        // Runs only after list_game is filled, from the cache or the server, and wires the form to
        // the selected game's settings.
        if (list_game == null || list_game.size() == 0) {
            return;
        }

        for (int i = 0; i < list_game.size(); i++) {
            // Takes the first game entry whose "game" equals input_game; without a match
            // object_game_cur keeps its previous value.
            if (input_game.equals(list_game.getJSONObject(i).getString("game"))) {
                object_game_cur = list_game.getJSONObject(i);
                break;
            }
        }

        JSONObject auth_show = JsonUtils.getJsonObject(object_game_cur, "is_approve_show");
        JSONObject item = null;
        if (is_play) {
            item = JsonUtils.getJsonObject(auth_show, "play");
        } else {
            item = JsonUtils.getJsonObject(auth_show, "score");
        }

        // A switch counts only when its value is exactly "Y"; any other value or a missing key
        // leaves that section hidden and not required.
        is_need_dan = "Y".equals(JsonUtils.getJsonString(item, "is_show_dan"));
        is_need_game_pic = "Y".equals(JsonUtils.getJsonString(item, "is_show_ability_picture"));
        is_need_video = "Y".equals(JsonUtils.getJsonString(item, "is_show_video"));
        is_need_my_photo = "Y".equals(JsonUtils.getJsonString(item, "is_show_images"));
        is_need_voice = "Y".equals(JsonUtils.getJsonString(item, "is_show_voice"));
        is_need_good_at = "Y".equals(JsonUtils.getJsonString(item, "is_show_expert"));
        is_need_description = "Y".equals(JsonUtils.getJsonString(item, "is_show_description"));
        is_need_label = "Y".equals(JsonUtils.getJsonString(item, "is_show_tags"));

        setView();

        JSONObject jsonObject = JsonUtils.getJsonObject(object_game_cur, "approve_condition");
        // danList is refilled in place before the picker is built over it; the picker shows each
        // entry's "title", and a pick stores its "key" as the value sent to the server.
        danList.clear();
        danList.addAll(JsonUtils.getJsonArray(jsonObject, "dans"));
        pickerView_normal = WheelPickerUtil.get().onPickerView(GoldInfoSetActivity.this, "选择我的段位等级", danList, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                JSONObject object = JsonUtils.getJsonObject(danList, position);
                String danDesc = JsonUtils.getJsonString(object, "title");
                String dan = JsonUtils.getJsonString(object, "key");
                if (StringUtil.isNotNull(danDesc)) {
                    tv_game_dan.setText(danDesc);
                    input_game_dan = dan;
                }
            }
        });

        // "tags" holds groups of suggested keywords; the group at position_cur_tag is appended to
        // list_label and shown through setTag.
        list_label_all = JsonUtils.getJsonArray(jsonObject, "tags");
        if (list_label_all.size() != 0) {
            list_label.addAll(JsonUtils.getJsonArray(list_label_all, position_cur_tag));
            setTag(list_label);
        }

        list_good_at.clear();
        list_good_at.addAll(JsonUtils.getJsonArray(jsonObject, "expert_all"));

        // Strength options are plain strings; a pick is sent to the slot recorded in
        // weapon_position, and setWeapon handles duplicates and replacement.
        pickerView_normal2 = WheelPickerUtil.get().onPickerView(GoldInfoSetActivity.this, "擅长位置", list_good_at, new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                String good_at = list_good_at.getString(position);
                if (weapon_position == 0) {
                    setWeapon(good_at, tv_weapon_select_1);
                } else if (weapon_position == 1) {
                    setWeapon(good_at, tv_weapon_select_2);
                } else if (weapon_position == 2) {
                    setWeapon(good_at, tv_weapon_select_3);
                }
            }
        });
    }

    private void setView() {
        // Each section's container is shown or hidden purely from its is_need flag; the flags are
        // not re-read afterwards, so this runs again only when setBeforeContent does.
        if (is_need_dan) {
            ll_select_dan.setVisibility(View.VISIBLE);
        } else {
            ll_select_dan.setVisibility(View.GONE);
        }

        if (is_need_game_pic) {
            ll_game_pic.setVisibility(View.VISIBLE);
        } else {
            ll_game_pic.setVisibility(View.GONE);
        }

        if (is_need_video) {
            ll_video.setVisibility(View.VISIBLE);
        } else {
            ll_video.setVisibility(View.GONE);
        }

        if (is_need_voice) {
            ll_voice.setVisibility(View.VISIBLE);
        } else {
            ll_voice.setVisibility(View.GONE);
        }

        if (is_need_my_photo) {
            ll_my_photo.setVisibility(View.VISIBLE);
        } else {
            ll_my_photo.setVisibility(View.GONE);
        }

        if (is_need_good_at) {
            ll_good_at.setVisibility(View.VISIBLE);
        } else {
            ll_good_at.setVisibility(View.GONE);
        }

        if (is_need_label) {
            ll_label.setVisibility(View.VISIBLE);
        } else {
            ll_label.setVisibility(View.GONE);
        }

        if (is_need_description) {
            ll_description.setVisibility(View.VISIBLE);
        } else {
            ll_description.setVisibility(View.GONE);
        }
    }

    public void setWeapon(String good_at, TextView tv_weapon) {
        // A strength already chosen in any slot is refused. If the slot already held a value (its
        // text is not the placeholder), that value is removed first: slot shows "A" with list [A,
        // B], picking "C" gives [B, C].
        if (list_weapon.contains(good_at)) {
            ToastUtils.toastShort("请不要重复选择");
            return;
        }

        String cur_weapon = tv_weapon.getText().toString().trim();

        if (!"点击选择".equals(cur_weapon)) {
            list_weapon.remove(cur_weapon);
        }
        tv_weapon.setText(good_at);
        list_weapon.add(good_at);

        tv_weapon.setTextColor(getResources().getColor(R.color.color_red));
        tv_weapon.setBackgroundResource(R.drawable.shape_red_btn_r25);
    }

    /**
     * 网络请求
     */

    //获取oss面板信息
    public void getOssToken() {
        // Sends an empty body with tag 1; the OSS client is created in handler once a status-0
        // reply arrives.
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            LxRequest.getInstance().request(this, WebUrl.UTIL_STS_TEMP_OSS, object, handler, 1, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApproveDetail() {
        // Asks for the earlier submission for this type and game with tag 6; handler's
        // WHAT_LOAD_SUCCESS_SIX case fills the form from it.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_DETAIL, object, handler, 6, true, "");
    }

    public void upLoadRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("dan", input_game_dan);
            object.put("ability_picture", input_game_photo_url);
            // The voice is sent as JSON text built by concatenation, e.g. url "u" and length "12"
            // give {"url":"u","time":"12"}. It is included even when no voice was recorded.
            object.put("voice", "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}");
            object.put("description", input_intro);
            object.put("expert_all", input_good_at);
            object.put("play_video_url", input_video);
            object.put("play_pic_url", input_my_photo);
            // Keywords are sent only for gold_type "girl"; the other fields are always sent, with
            // "" for sections that are not required.
            if ("girl".equals(gold_type)) {
                object.put("tag", input_tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_ABILITY_V2, object, handler, 5, true, "");
    }


    public void getGameInfo() {
        // Requests every game's settings with tag 2; the reply is cached and applied in handler.
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.ORDER_GAME_APPEND, object, handler, 2, true, "");
    }

    //上传到陪玩的九张图片
    private ArrayList<String> list_game_photo_path = new ArrayList<>();
    /**
     * list_game_photo_path holds local compressed files waiting for upload, while
     * list_game_photo_url holds the server URLs shown by the grid and submitted.
     */
    private JSONArray list_game_photo_url = new JSONArray();
    private String input_game_photo_url = "";

    //视频
    private JSONArray list_video = new JSONArray();
    /**
     * JSON array text of video URLs built in uploadAllInfo; list_video holds {url, type "video"}
     * entries.
     */
    private String input_video = "";
    private DialogVideoPlay dialogVideoPlay;

    //我的照片
    private ArrayList<String> list_my_photo_path = new ArrayList<>();
    /**
     * Entries are {url, type "pic"} objects, built either from upload replies or from prefill
     * data.
     */
    private JSONArray list_my_photo_url = new JSONArray();
    private String input_my_photo = "";

    //语音简介
    private String input_voice_path = "";
    /**
     * input_voice_path is the local file (or, after prefill, the stored value), and
     * input_voice_url is the uploaded address that playback and submission use.
     */
    private String input_voice_url = "";
    /**
     * Length in seconds kept as a string, from the recorder or from the prefill's integer.
     */
    private String input_voice_length = "";

    //游戏数据
    private JSONArray list_game = new JSONArray();
    private String game_title="";

    //选择段位
    JSONArray danList = new JSONArray();
    /**
     * Sent as "type" with every request; it also decides is_play and whether keywords are
     * submitted.
     */
    private String gold_type = "";
    /**
     * Holds the picked rank's "key", or the prefilled "dan", while tv_game_dan shows the title.
     */
    private String input_game_dan = "";

    //关键词标签
    @BindView(R.id.ed_label)
    EditText ed_label;

    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    @BindView(R.id.tv_label_4)
    TextView tv_label_4;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;

    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;
    /**
     * Selected keywords, at most 3 when added through addListLabel; each holds "title" and "id",
     * with id "-1" marking text the user typed.
     */
    private JSONArray list_label_select = new JSONArray();
    private JSONArray list_label = new JSONArray();//当前展示的4个标签
    private JSONArray list_label_all = new JSONArray();//所有的标签
    private String input_tag = "";
    /**
     * Index of the suggestion group on show in list_label_all, advanced by tv_label_change.
     */
    private int position_cur_tag = 0;

    //擅长位置 可选集合
    private JSONArray list_good_at = new JSONArray();
    //当前正在选择的擅长位置序号
    private int weapon_position = 0;
    /**
     * Strength values in the order they were chosen, one per filled slot, with no duplicates
     * allowed by setWeapon.
     */
    private List<String> list_weapon = new ArrayList<String>();
    private String input_good_at = "";//拼接之后的结果

    /**
     * Both are set only after a status-0 token reply; OssUploadUtils.checkInit tests them before
     * each video pick.
     */
    private OSS oss = null;
    private JSONObject object_oss;

    private void handler(Message msg) {
        // Every reply and callback arrives here on the handler's thread, and the case is chosen by
        // msg.what; each case casts msg.obj to the type that request returns.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://获取OSS面板信息
                JSONObject info_oss = (JSONObject) msg.obj;
                // A status of 0 means success; on success the OSS client is built from the "data"
                // block.
                if (info_oss.getInteger("status") == 0) {
                    object_oss = JsonUtils.getJsonObject(info_oss, "data");
                    if (object_oss != null) {
                        //初始化OSS
                        oss = OssUploadUtils.initOss(GoldInfoSetActivity.this, object_oss);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://获得游戏信息
                JSONObject info_game = (JSONObject) msg.obj;
                if (info_game.getInteger("status") == 0) {
                    // Fresh game settings replace list_game and the cache before the form is
                    // rebuilt.
                    JSONArray tmp = JsonUtils.getJsonArray(info_game, "data");
                    LxStorageUtils.saveGameAppend(this, tmp);
                    list_game.clear();
                    list_game.addAll(tmp);
                    setBeforeContent();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://上传游戏力的图片
                JSONObject info_game_photo = (JSONObject) msg.obj;
                if (info_game_photo.getInteger("status") == 0) {
                    JSONObject object_game_photo = JsonUtils.getJsonObject(info_game_photo, "data");
                    JSONArray tmp = JsonUtils.getJsonArray(object_game_photo, "url");
                    for (int i = 0; i < tmp.size(); i++) {
                        // Returned URLs are appended only if not already present: the list [a]
                        // plus the reply [a, b] gives [a, b].
                        if (!list_game_photo_url.contains(JsonUtils.getJsonString(tmp, i))) {
                            list_game_photo_url.add(JsonUtils.getJsonString(tmp, i));
                        }
                    }
                    adapter_game_strength.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(info_game_photo.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR://上传我的图片
                JSONObject info_my_photo = (JSONObject) msg.obj;
                if (info_my_photo.getInteger("status") == 0) {
                    JSONObject object_my_photo = JsonUtils.getJsonObject(info_my_photo, "data");
                    JSONArray tmp = JsonUtils.getJsonArray(object_my_photo, "url");
                    // Unlike proof shots, display photo URLs are not de-duplicated; each is
                    // wrapped as {url, type "pic"} for the adapter.
                    for (int i = 0; i < tmp.size(); i++) {
                        JSONObject object_for_photo = new JSONObject();
                        object_for_photo.put("url", JsonUtils.getJsonString(tmp, i));
                        object_for_photo.put("type", "pic");
                        list_my_photo_url.add(object_for_photo);
                    }
                    adapter_my_photo.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(info_my_photo.getString("message"));
                }
                break;
            case Constants.WHAT_OSS_LOAD_SUCCESS_TWO://上传视频--陪玩
                String url_game_video = (String) msg.obj;
                Log.d("tag", "上传的视频地址=" + url_game_video);
                // A blank URL means the upload produced nothing, so the list is left unchanged and
                // no message is shown.
                if (StringUtil.isNotNull(url_game_video)) {
                    JSONObject object = new JSONObject();
                    object.put("url", url_game_video);
                    object.put("type", "video");
                    list_video.add(object);
                    adapter_video.notifyDataSetChanged();
                }
                break;
            case Constants.WHAT_OSS_LOAD_SUCCESS://上传语音--陪玩
                // The URL is stored even when blank, which clears any earlier voice, and the
                // failure toast is shown.
                input_voice_url = (String) msg.obj;
                Log.d("tag", "input_voice_url=" + input_voice_url);
                if (StringUtil.isNotNull(input_voice_url)) {
                    setRecordButton();
                } else {
                    ToastUtils.toastShort("语音介绍上传失败!");
                }
                break;
            case Constants.WHAT_WARMING_SURE://删除语音
                // Clearing both values makes setRecordButton show the record button again;
                // playback is stopped.
                input_voice_url = "";
                input_voice_length = "";
                mediaPlayer.stop();
                setRecordButton();
                break;
            case 2120://删除关键词标签
                // Keyword removal requested by the label adapter, carrying the entry to remove.
                JSONObject object_delete = (JSONObject) msg.obj;
                deleteListLabel(object_delete);
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE://上传填写的信息
                JSONObject object_upload = (JSONObject) msg.obj;
                // The server message is shown whatever the status; only a status of 0 goes on to
                // request the approval status with tag 8.
                ToastUtils.toastShort(object_upload.getString("message"));
                if (object_upload.getInteger("status") == 0) {
                    LxRequest.getInstance().getApproveStatusRequest(this, gold_type, input_game, handler, 8);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_EIGHT://获取审核状态
                JSONObject object_approve = (JSONObject) msg.obj;
                if (object_approve.getInteger("status") == 0) {
                    // On success this opens the approval detail, posts a "refresh" event for other
                    // screens and closes this form.
                    LXUtils.goApproveDetail(this, JsonUtils.getJsonObject(object_approve, "data"), gold_type, input_game, game_title, false);
                    EventBus.getDefault().post(new IEvent("refresh", ""));
                    finish();
                } else {
                    ToastUtils.toastShort(object_approve.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX://获取已填写的认证信息
                JSONObject object_detail = (JSONObject) msg.obj;
                if (object_detail.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object_detail, "data");

                    // The rank is restored only when the server has a title for it, keeping the
                    // display and the sent key in step.
                    if (StringUtil.isNotNull(JsonUtils.getJsonString(data, "dan_desc"))) {
                        tv_game_dan.setText(JsonUtils.getJsonString(data, "dan_desc"));
                        input_game_dan = JsonUtils.getJsonString(data, "dan");
                    }

                    JSONArray ability_picture = JsonUtils.getJsonArray(data, "ability_picture");
                    if (ability_picture != null && ability_picture.size() != 0) {
                        for (int i = 0; i < ability_picture.size(); i++) {
                            // Stored proof shots are appended without clearing the list, while
                            // videos and photos below are rebuilt from scratch.
                            list_game_photo_url.add(JsonUtils.getJsonString(ability_picture, i));
                        }
                    }
                    adapter_game_strength.notifyDataSetChanged();

                    list_video.clear();
                    JSONArray play_url_video = JsonUtils.getJsonArray(data, "play_url_video");
                    for (int i = 0; i < play_url_video.size(); i++) {
                        JSONObject object_for_video = new JSONObject();
                        object_for_video.put("url", play_url_video.get(i));
                        object_for_video.put("type", "video");
                        list_video.add(object_for_video);
                    }
                    adapter_video.notifyDataSetChanged();

                    list_my_photo_url.clear();
                    JSONArray play_url_pic = JsonUtils.getJsonArray(data, "play_url_pic");
                    for (int i = 0; i < play_url_pic.size(); i++) {
                        JSONObject object_for_photo = new JSONObject();
                        object_for_photo.put("url", play_url_pic.get(i));
                        object_for_photo.put("type", "pic");
                        list_my_photo_url.add(object_for_photo);
                    }
                    adapter_my_photo.notifyDataSetChanged();

                    // The stored voice address is used both as path and as playable URL, so
                    // playback and the required-voice check work without re-recording; a
                    // voice_time of 15 becomes "15".
                    input_voice_path = JsonUtils.getJsonString(data, "voice");
                    input_voice_url = JsonUtils.getJsonString(data, "voice");
                    input_voice_length = JsonUtils.getJsonInteger(data, "voice_time") + "";
                    setRecordButton();

                    // System keywords keep their ids and user keywords get "-1", matching the
                    // split that getLabelParams makes later.
                    list_label_select.clear();
                    JSONObject object_tag = JsonUtils.getJsonObject(data, "tag_info");
                    JSONArray system_label = JsonUtils.getJsonArray(object_tag, "system");
                    for (int i = 0; i < system_label.size(); i++) {
                        JSONObject object_tmp = new JSONObject();
                        JSONObject system_label_each = JsonUtils.getJsonObject(system_label, i);
                        object_tmp.put("title", JsonUtils.getJsonString(system_label_each, "title"));
                        object_tmp.put("id", JsonUtils.getJsonString(system_label_each, "id"));
                        list_label_select.add(object_tmp);
                    }
                    JSONArray user_label = JsonUtils.getJsonArray(object_tag, "user");
                    for (int i = 0; i < user_label.size(); i++) {
                        JSONObject object_tmp = new JSONObject();
                        JSONObject user_label_each = JsonUtils.getJsonObject(user_label, i);
                        object_tmp.put("title", JsonUtils.getJsonString(user_label_each, "title"));
                        object_tmp.put("id", "-1");
                        list_label_select.add(object_tmp);
                    }
                    adapter_label_rv.notifyDataSetChanged();

                    ed_introduction.setText(JsonUtils.getJsonString(data, "description"));
                    input_intro = JsonUtils.getJsonString(data, "description");

                    JSONArray good_at = JsonUtils.getJsonArray(data, "expert_all");
                    // One to three stored strengths are put into the slots in order through
                    // setWeapon, which also fills list_weapon; other sizes leave the slots
                    // untouched.
                    if (good_at != null) {
                        if (good_at.size() == 1) {
                            setWeapon(JsonUtils.getJsonString(good_at, 0), tv_weapon_select_1);
                        } else if (good_at.size() == 2) {
                            setWeapon(JsonUtils.getJsonString(good_at, 0), tv_weapon_select_1);
                            setWeapon(JsonUtils.getJsonString(good_at, 1), tv_weapon_select_2);
                        } else if (good_at.size() == 3) {
                            setWeapon(JsonUtils.getJsonString(good_at, 0), tv_weapon_select_1);
                            setWeapon(JsonUtils.getJsonString(good_at, 1), tv_weapon_select_2);
                            setWeapon(JsonUtils.getJsonString(good_at, 2), tv_weapon_select_3);
                        }
                    }
                } else {
                    ToastUtils.toastShort(object_detail.getString("message"));
                }
                break;
        }
    }

    @BindView(R.id.im_add_game_pic)
    ImageView im_add_game_pic;
    @BindView(R.id.im_add_my_photo)
    ImageView im_add_my_photo;
    @BindView(R.id.tv_good_at_desc)
    TextView tv_good_at_desc;
    @BindView(R.id.tv_weapon_select_1)
    TextView tv_weapon_select_1;
    @BindView(R.id.tv_weapon_select_2)
    TextView tv_weapon_select_2;
    @BindView(R.id.tv_weapon_select_3)
    TextView tv_weapon_select_3;

    /**
     * Shows the agreement state held in is_select, switching between checked and unchecked icons.
     */
    @BindView(R.id.im_gold_game_select)
    ImageView im_gold_game_select;

    @Override
    protected void onStop() {
        super.onStop();
        // Stops voice and sample-video playback whenever the screen leaves view; the player itself
        // is released only in onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (dialogVideoPlay != null) {
            dialogVideoPlay.stopPlay();
        }
    }

    /**
     * Holds the activity only weakly so queued replies do not keep a finished screen in memory;
     * once it has been collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldInfoSetActivity> activityRef;

        public UIHndler(GoldInfoSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldInfoSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created with the activity and bound to the looper of the thread that constructs it, so
     * replies posted to it are handled on that thread.
     */
    private UIHndler handler = new UIHndler(this);
}
