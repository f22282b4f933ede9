/*
 * Lets a user fill in and submit a companion-play qualification application for one game. The form
 * covers a rank, one to nine proof screenshots, an optional voice introduction and a written
 * description of up to 250 characters. Intent extras name the game and the application type.
 * onCreate then requests an OSS token and the saved application detail, and the detail reply
 * pre-fills the form. Replies from network requests, uploads and the delete-voice dialog are
 * posted to the shared handler, and handler() updates the input_* fields, the screenshot list and
 * the views. Photos and voice are uploaded as soon as they are chosen, so submission only sends
 * their URLs, after uploadAllInfo has validated the form.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import net.welvetec.mixin.adapter.AdapterPhotoGoldInfo;
import net.welvetec.mixin.base.BaseActivity;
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
import net.welvetec.mixin.widget.XGridLayoutManager;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.json.JSONException;

public class GoldApplyInfoActivity extends BaseActivity {

    @BindView(R.id.btn_record)
    TextView btn_record;
    @BindView(R.id.tv_record_total)
    TextView tv_record_total;
    @BindView(R.id.ed_description)
    EditText ed_description;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    @BindView(R.id.im_gold_game_select)
    ImageView im_gold_game_select;

    @BindView(R.id.tv_status_info)
    TextView tv_status_info;
    @BindView(R.id.tv_num_info)
    TextView tv_num_info;
    @BindView(R.id.tv_status_info_top)
    TextView tv_status_info_top;
    @BindView(R.id.tv_status_avatar)
    TextView tv_status_avatar;

    /**
     * Parsed from the "object" intent extra and stays null when that extra is empty. It is passed
     * as-is to GoldApplyUtils, which fills the status views.
     */
    private JSONObject object_status;


    private String input_game = "";
    private String input_intro = "";


    /**
     * Whether the agreement checkbox is ticked. click() toggles it, and uploadAllInfo refuses to
     * submit while it is false.
     */
    private boolean is_select = false;


    /**
     * Example screenshot URL taken from the detail reply. While it is empty, the example button
     * only shows a toast.
     */
    private String sample_ability_picture = "";

    @BindView(R.id.ll_status_info_top)
    LinearLayout ll_status_info_top;
    @BindView(R.id.ll_status)
    LinearLayout ll_status;

    /**
     * Example description from the detail reply. setMyHint shows it as the hint, prefixed with
     * "示例：".
     */
    private String sample_description = "";


    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.ll_voice_all)
    LinearLayout ll_voice_all;


    @BindView(R.id.ll_description)
    LinearLayout ll_description;

    //段位
    @BindView(R.id.ll_select_dan)
    LinearLayout ll_select_dan;
    @BindView(R.id.tv_game_dan)
    TextView tv_game_dan;
    /**
     * True only when the detail reply lists rank options. Only then does submission refuse an
     * empty input_game_dan.
     */
    private boolean is_need_dan = false;
    /**
     * Rank options from the detail reply. Each entry has a "title" for display and a "key" for
     * submission, and the picker callback indexes into this same array.
     */
    JSONArray danList = new JSONArray();
    private String input_game_dan = "";

    @BindView(R.id.recyclerView_game)
    RecyclerView recyclerView_game;
    @BindView(R.id.ll_game_pic)
    LinearLayout ll_game_pic;
    private AdapterPhotoGoldInfo adapter_game_strength;
    /**
     * Local paths of the most recently picked batch after compression. It is cleared on every
     * pick, so it never holds earlier batches.
     */
    private ArrayList<String> list_game_photo_path = new ArrayList<>();
    /**
     * Uploaded screenshot URLs. The adapter was given this same array, so adding to it and calling
     * notifyDataSetChanged refreshes the grid. Its size also drives the nine-photo limit.
     */
    private JSONArray list_game_photo_url = new JSONArray();
    private String input_game_photo_url = "";
    private String input_voice_path = "";
    /**
     * Uploaded voice URL. A non-empty value means a voice exists: the record button becomes a
     * duration label, and tap-to-play and long-press-to-delete start working.
     */
    private String input_voice_url = "";
    private String input_voice_length = "";

    /**
     * Character limit shared by the input filter, the counter text and the cursor clamp.
     */
    private int max_length = 250;


    private String game_title = "";
    private String gold_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_apply_info);

        // initView must run before getApproveDetail, because it reads game_name and gold_type from
        // the intent and getApproveDetail sends both.
        initView();
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放的模式
        getOssToken();
        getApproveDetail();
        // The detail reply calls notifyDataSetChanged on this adapter, so the adapter must exist
        // by the time that reply is handled.
        initRecyclerView_game();


        ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays or stops the voice, and does nothing when no voice URL is set.
                if (StringUtil.isNotNull(input_voice_url)){
                    playMusic();
                }
            }
        });
        ll_voice_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.isNotNull(input_voice_url)) {
                    // The dialog is given handler. Confirming is handled by the WHAT_WARMING_SURE
                    // case, which clears the voice.
                    new DialogWarning(weak.get(), "", "是否删除该语音?", handler).show();
                }
                // Returning true consumes the long press, so a click is not also delivered for it.
                return true;
            }
        });

    }

    private void initView() {

        String object = LXUtils.getIntentString(getIntent(), "object");
        if (StringUtil.isNotNull(object)) {
            object_status = JSONObject.parseObject(object);
        }

        // Runs even when object_status is null, because no "object" extra was passed.
        GoldApplyUtils.get().setStatus(weak.get(), object_status, tv_status_avatar, tv_status_info, tv_num_info, tv_status_info_top);


        // Users who already hold gold status see the top status bar instead of the status block.
        if (LXUtils.isGold(weak.get())) {
            ll_status.setVisibility(View.GONE);
            ll_status_info_top.setVisibility(View.VISIBLE);
        } else {
            ll_status.setVisibility(View.VISIBLE);
            ll_status_info_top.setVisibility(View.GONE);
        }


        input_game = LXUtils.getIntentString(getIntent(), "game_name");
        game_title = LXUtils.getIntentString(getIntent(), "game_title");
        gold_type = LXUtils.getIntentString(getIntent(), "gold_type");
        setActionBarTitle(game_title);

        // The counter starts from whatever text the box holds now. The detail reply later
        // overwrites both the text and the counter.
        String trim = ed_description.getText().toString();
        ed_description.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(trim) + "/" + max_length);
        ed_description.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(max_length)});
        ed_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = tv_input_size.getText().toString().trim();
                // Builds the counter text, e.g. "12/250". The TextView is only updated when this
                // string differs from the current one, which avoids a redundant setText on every
                // keystroke.
                String data = StringUtil.filterLen(s.toString()) + "/" + max_length;
                //不相等时设置
                boolean equals = trim.equals(data);
                if (!equals) {
                    tv_input_size.setText(data);
                }
            }
        });
        // The cursor is shown only while the soft keyboard is up, and the hint is refreshed on
        // both show and hide.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_description.setCursorVisible(true);
                setMyHint();

                String s = ed_description.getText().toString().trim();
                if (StringUtil.isNotNull(s)){
                    // Puts the cursor at the end of the trimmed text, capped at max_length. For
                    // "abc " the trimmed length is 3, so the cursor lands before the trailing
                    // space.
                    ed_description.setSelection(s.length()>max_length?max_length :s.length());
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
     * Dispatches clicks by view id. The fast-click guard drops quick repeat taps on buttons that
     * start work or open screens.
     */
    public void click(View view) {
        switch (view.getId()) {

            //提交
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                uploadAllInfo();
                break;

            //		选择段位等级
            case R.id.ll_select_dan:
                // pickerView_normal is only built when a detail reply has a non-empty rank list;
                // otherwise this row is hidden.
                WheelPickerUtil.get().onWheelShow(pickerView_normal);
                break;
            case R.id.tv_im_ex:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (StringUtil.isNull(sample_ability_picture)) {
                    ToastUtils.toastShort("暂无示例图片!");
                    return;
                }
                CameraUtils.getInstance().showBigPic(sample_ability_picture, weak.get());

                break;
            case R.id.btn_record:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // No recording screen opens when RtcUtils.canRecord() returns false.
                if (!RtcUtils.getInstance().canRecord()) {
                    return;
                }
                // The recording comes back in onActivityResult under REQUEST_CODE_VOICE, with
                // "length" and "voice_path" extras.
                openActivityForResultWithExtra(RecordVoiceActivity.class, REQUEST_CODE_VOICE, "come_from", "gold_voice");
                break;


            case R.id.im_gold_game_select:
                // This case has no fast-click guard. Every tap flips the flag and swaps the
                // checkbox icon to match.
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
                }
                LXUtils.goH5(weak.get(), "陪玩条款与协议", WebUrl.H5_USER_AGREEMENT, -1);
                break;

            default:
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure: agreement, rank (when required),
     * one to nine uploaded screenshots, then a non-empty trimmed description. For example, 10 URLs
     * produce the over-nine toast and nothing is sent.
     */
    private void uploadAllInfo() {


        if (!is_select) {
            ToastUtils.toastShort("请同意《陪玩条款与协议》");
            return;
        }

        if (is_need_dan && StringUtil.isNull(input_game_dan)) {
            ToastUtils.toastShort("请选择段位等级");
            return;
        }

        if (list_game_photo_url == null || list_game_photo_url.size() == 0) {
            ToastUtils.toastShort("请选择至少一张证明截图");
            return;
        }
        if (list_game_photo_url.size() > 9) {
            ToastUtils.toastShort("证明截图不可超过9张");
            return;
        }
        // Serialises the URL list into a JSON array string for the ability_picture field.
        input_game_photo_url = list_game_photo_url.toString();
        input_intro = ed_description.getText().toString().trim();
        if (StringUtil.isNull(input_intro)) {
            ToastUtils.toastShort("请填写陪玩说明!");
            return;
        }
        upLoadRequest();
    }

    private void setMyHint() {
        ed_description.setHint("示例：" + sample_description);
    }

    private void initRecyclerView_game() {
        // The adapter shares list_game_photo_url, gets a cap of 9, and lays out in a five-column
        // grid.
        adapter_game_strength = new AdapterPhotoGoldInfo(list_game_photo_url, weak.get(), 9);
        recyclerView_game.setLayoutManager(new XGridLayoutManager(weak.get(), 5));
        recyclerView_game.setAdapter(adapter_game_strength);
        adapter_game_strength.setOnChangeListener(new AdapterPhotoGoldInfo.OnChangeListener() {
            @Override
            public void onAdd() {
                // At nine screenshots no picker opens. Otherwise the picker allows only the
                // remaining slots: with 4 uploaded, it allows 5 more.
                if (list_game_photo_url.size() == 9) {
                    ToastUtils.toastShort("您最多可选择9张图片");
                    return;
                }
                // The picked photos return to onActivityResult under request code 22222.
                CameraUtils.getInstance().selectPic(weak.get(), 22222, true, 9 - list_game_photo_url.size());
            }

            @Override
            public void onDelete() {

            }
        });
    }

    private ManagedMediaPlayer mediaPlayer;

    /**
     * Toggles playback. A playing player is stopped. Otherwise the player is reset, pointed at the
     * uploaded URL and prepared asynchronously, and onPrepared starts it.
     */
    private void playMusic() {

        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            return;
        } else {

            // reset returns the player to the Idle state. setDataSource is only allowed there, and
            // a previous stop leaves the player in the Stopped state.
            mediaPlayer.reset();//重置为初始状态
            try {
                mediaPlayer.setDataSource(input_voice_url);
                mediaPlayer.prepareAsync();//异步准备
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }


    private OptionsPickerView pickerView_normal;

    /***
     * 根据是否已有语音切换录制按钮与时长显示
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
    /***
     * 录制语音
     */

    private final int REQUEST_CODE_VOICE = 8855;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page timing; onPause ends it.
        MobclickAgent.onPageStart("page_renzhengye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release frees the player's native resources. Setting the field to null marks it as
        // released for the null checks in onStop and in this method.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        SoftKeyBoardListener.get().release();
        // Drops queued messages so no pending reply reaches handler() after destruction.
        handler.removeCallbacksAndMessages(null);
        /***
         * 清理缓存文件夹
         */
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VOICE:
                    // The recording is converted to MP3 before upload. The progress dialog stays
                    // up until conversion ends, whether it succeeds or fails.
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    //开启转码进度条
                    ProgressDialogHelper.show(weak.get());
                    Logs.tag("录制音频地址=" + input_voice_path);

                    File source = new File(input_voice_path);
                    IConvertCallback callback = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            //关闭转码进度条
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Logs.tag("转换后音频地址=" + input_voice_path);
                            // The handler's WHAT_OSS_LOAD_SUCCESS case reads the uploaded URL from
                            // the message and stores it in input_voice_url.
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            //关闭转码进度条
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换失败");
                            // If conversion fails, the original recording is uploaded unchanged,
                            // so a voice is still attached.
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }
                    };

                    AndroidAudioConverter.with(weak.get())
                            .setFile(source)
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                    break;

                // Request code that onAdd passed to selectPic.
                case 22222:
                    if (data == null) {
                        return;
                    }
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Each compression callback replaces the list: with compressed paths on
                    // success, or with the list handed to onFail on failure.
                    list_game_photo_path.clear();
                    PicUtils.compressPhotoMore(weak.get(), selectedPhotos, new PicUtils.onCompressSuccessList() {
                        @Override
                        public void onCompressList(List<String> later) {
                            list_game_photo_path.clear();
                            list_game_photo_path.addAll(later);
                            // When PicUtils.getFilesLen flags the batch against the 50 limit, the
                            // batch is not uploaded at all.
                            if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                return;
                            }
                            // Returned URLs are merged into list_game_photo_url by the
                            // WHAT_LOAD_SUCCESS_THREE case.
                            LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");

                        }
                    }, new PicUtils.onCompressFail() {
                        @Override
                        public void onFail(List<String> list) {
                            list_game_photo_path.clear();
                            list_game_photo_path.addAll(list);
                            if (PicUtils.getFilesLen(list_game_photo_path, 50)) {
                                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                return;
                            }
                            LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3, list_game_photo_path, "上传中");
                            adapter_game_strength.notifyDataSetChanged();
                        }
                    });


                    break;
            }
        }

    }


    /**
     * Temporary OSS credentials taken from the token reply and used to build oss.
     */
    private JSONObject object_oss;

    private OSS oss = null;

    /***
     * 获取oss上传token
     */
    public void getOssToken() {
        org.json.JSONObject object = null;
        try {
            object = new org.json.JSONObject();
            // Sends an empty body. The reply's data object becomes object_oss, from which
            // handler() builds the OSS client.
            LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_STS_TEMP_OSS, object, handler, 1, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the saved application for this type and game. handler() uses the reply to fill
     * rank, screenshots, voice and description.
     */
    public void getApproveDetail() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_DETAIL, object, handler, 6, true, "");
    }


    /**
     * Sends the whole form. ability_picture is the serialised URL array, and voice is an empty
     * string when no voice exists.
     */
    public void upLoadRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("ability_dan", input_game_dan);
            object.put("ability_picture", input_game_photo_url);
            if (StringUtil.isNull(input_voice_url)) {
                object.put("voice", "");
            } else {
                // Builds the voice field as a JSON string; e.g. URL u and length "12" give
                // {"url":"u","time":"12"}.
                object.put("voice", "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}");
            }
            object.put("description", input_intro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_ABILITY_V2, object, handler, 5, true, "");
    }

    public void getGameInfo() {
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_GAME_APPEND, object, handler, 2, true, "");
    }


    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldApplyInfoActivity> activityRef;

        public UIHndler(GoldApplyInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldApplyInfoActivity activity = activityRef.get();
            if (activity != null) {
                // Messages that arrive after the activity has been collected are dropped.
                activity.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    /**
     * Dispatches every reply by message.what. In the request replies, a status of 0 means success;
     * any other status usually toasts the server message.
     */
    private void handler(Message message) {
        JSONObject obj = null;
        switch (message.what) {
            //oss配置
            case Constants.WHAT_LOAD_SUCCESS:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status") == 0) {
                    object_oss = JsonUtils.getJsonObject(obj, "data");
                    if (object_oss != null) {
                        oss = OssUploadUtils.initOss(weak.get(), object_oss);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                //提交
                obj = (JSONObject) message.obj;
                ToastUtils.toastShort(obj.getString("message"));
                if (obj.getInteger("status") == 0) {
                    // Only a successful submission closes the screen, but the server message is
                    // toasted either way.
                    finish();
                }
                break;
            ///删除语音
            case Constants.WHAT_WARMING_SURE:
                // Deletion only clears local state; nothing is sent here. The next submission then
                // sends voice as an empty string.
                input_voice_url = "";
                input_voice_length = "";
                mediaPlayer.stop();
                setRecordButton();
                break;
            case Constants.WHAT_OSS_LOAD_SUCCESS:
                //录制语音结果,
                input_voice_url = (String) message.obj;
                Logs.tag("input_voice_url=" + input_voice_url);
                // An empty URL means the upload produced no address, so the record button is left
                // as it was.
                if (StringUtil.isNotNull(input_voice_url)) {
                    setRecordButton();
                } else {
                    ToastUtils.toastShort("语音介绍上传失败!");
                }

                break;
            //上传图片后返回结果
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status") == 0) {
                    JSONObject info = JsonUtils.getJsonObject(obj, "data");
                    JSONArray url = JsonUtils.getJsonArray(info, "url");
                    // Only URLs not already in the list are added, so a URL returned twice is kept
                    // once.
                    for (int i = 0; i < url.size(); i++) {
                        if (!list_game_photo_url.contains(JsonUtils.getJsonString(url, i))) {
                            list_game_photo_url.add(JsonUtils.getJsonString(url, i));
                        }

                    }
                    adapter_game_strength.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                obj = (JSONObject) message.obj;


                if (obj.getInteger("status") == 0) {

                    JSONObject data = JsonUtils.getJsonObject(obj, "data");
                    sample_ability_picture = JsonUtils.getJsonString(data, "sample_ability_picture");


                    // 段位
                    danList.clear();
                    danList.addAll(JsonUtils.getJsonArray(data, "ability_dan_list"));
                    // An empty rank list hides the selector and drops the rank requirement.
                    if (danList == null || danList.size() == 0) {
                        is_need_dan = false;
                        ll_select_dan.setVisibility(View.GONE);
                    } else {
                        is_need_dan = true;
                        ll_select_dan.setVisibility(View.VISIBLE);
                        pickerView_normal = WheelPickerUtil.get().onPickerView(weak.get(), "选择我的段位等级", danList, "title", new WheelPickerUtil.OnWheelSelectListener() {
                            @Override
                            public void onWheelSelect(int index) {
                                // The chosen entry's title is displayed and its key is stored for
                                // submission. An entry without a title is ignored.
                                JSONObject object = JsonUtils.getJsonObject(danList, index);
                                String title = JsonUtils.getJsonString(object, "title");
                                String key = JsonUtils.getJsonString(object, "key");
                                if (StringUtil.isNotNull(title)) {
                                    tv_game_dan.setText(title);
                                    input_game_dan = key;
                                }
                            }
                        });


                    }
                    String ability_dan_desc = JsonUtils.getJsonString(data, "ability_dan_desc");
                    // A rank saved in the existing application pre-fills both the label and the
                    // submitted key.
                    if (StringUtil.isNotNull(ability_dan_desc)) {
                        tv_game_dan.setText(ability_dan_desc);
                        input_game_dan = JsonUtils.getJsonString(data, "ability_dan");
                    }

                    //              证明截图
                    JSONArray ability_picture = JsonUtils.getJsonArray(data, "ability_picture");
                    if (ability_picture != null && ability_picture.size() != 0) {
                        for (int i = 0; i < ability_picture.size(); i++) {
                            // Saved screenshot URLs are appended to the list before the grid
                            // refreshes.
                            list_game_photo_url.add(JsonUtils.getJsonString(ability_picture, i));
                        }
                    }
                    adapter_game_strength.notifyDataSetChanged();
                    // 录制语音
                    input_voice_path = JsonUtils.getJsonString(data, "voice");
                    // The same server value seeds both path and URL, so a saved voice counts as
                    // uploaded and can be played or deleted.
                    input_voice_url = JsonUtils.getJsonString(data, "voice");
                    input_voice_length = JsonUtils.getJsonInteger(data, "voice_time") + "";
                    setRecordButton();


                    sample_description = JsonUtils.getJsonString(data, "sample_description");
                    input_intro = JsonUtils.getJsonString(data, "description");
                    setMyHint();
                    ed_description.setText(input_intro);
                    // The counter uses a literal 250, which matches max_length.
                    tv_input_size.setText(StringUtil.filterLen(input_intro) + "/250");


                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen is no longer visible. The player is kept, so the next
        // playMusic call can reset and reuse it.
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
    }
}
