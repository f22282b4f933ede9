/*
 * Lets the user record, play back, delete and save a voice introduction for their profile. On
 * create it loads any stored voice from the saved user info, asks for upload credentials, and
 * wires tap-to-play and long-press-to-delete on the result row. A recording returned from
 * VoiceRecordActivity is converted to MP3 and uploaded, and the uploaded URL held in
 * input_voice_url then drives the record button, playback and the save request. Upload results,
 * credential replies, close, save and delete signals all come back as Messages through UIHndler
 * and are dispatched by their what code in handler(Message).
 */
package net.dalralor.dianjing.ui.my.info;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.moments.VoiceRecordActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.OssUploadUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.RtcUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

import org.json.JSONException;

/**
 * 我的资料-语音介绍
 */

public class InfoVoiceActivity extends BaseActivity {
    @BindView(R.id.btn_record)
    TextView btn_record;//录制按钮
    @BindView(R.id.ll_voice_all)
    LinearLayout ll_voice_all;//录制结果
    @BindView(R.id.tv_record_total)
    TextView tv_record_total;//录制结果
    @BindView(R.id.btn_left)//返回按钮
            ImageButton btn_left;

    /**
     * Passed to LxRequest, OssUploadUtils, DialogWarning and LXUtils.goBack so their results come
     * back here; it is built in the constructor so it exists before onCreate hands it out.
     */
    private Handler handler;

    /**
     * Set from the recorder result and replaced by the MP3 path once conversion succeeds;
     * initVoiceOrigin sets it to the stored URL instead.
     */
    private String input_voice_path = "";  //录制语音原路径
    /**
     * Empty means there is no voice. It is set only by initVoiceOrigin or the 2103 upload reply
     * and cleared by 2168, and it is what gets played and saved.
     */
    private String input_voice_url = "";//上传后的语音地址
    /**
     * Holds the stored URL from page entry and is never changed afterwards; it is passed with the
     * current URL to LXUtils.goBack.
     */
    private String input_voice_last = "";//编辑之前的语音地址
    /**
     * Seconds as a string, for example "12", which is saved as the time field and shown as
     * "已录制12s".
     */
    private String input_voice_length = "";//录制的语音长度
    private final int REQUEST_CODE_VOICE = 8839;//录制语音界面
    /**
     * Credential data from the 2114 reply, used only to initialise OSS.
     */
    private JSONObject object_oss;
    private ManagedMediaPlayer mediaPlayer;//播放器

    public InfoVoiceActivity() {
        handler = new UIHndler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_voice);
        initView();
        //初始化播放器
        mediaPlayer = new ManagedMediaPlayer();
        // The stream type is set once here, before any data source is given.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //获取oss文件上传请求
        LxRequest.getInstance().getOssToken(this, handler, 1);
        //初始化语音录制
        initVoiceOrigin();
        ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放音乐
                if (StringUtil.isNotNull(input_voice_url)) playMusic();
            }
        });
        ll_voice_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both the tap and the long press do nothing until an uploaded or stored URL
                // exists.
                if (StringUtil.isNotNull(input_voice_url)) {
                    DialogWarning warning = new DialogWarning(InfoVoiceActivity.this, "2", "是否删除该语音?", handler);
                    warning.show();
                }
                // Returning true consumes the long press so the click listener does not also start
                // playback.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // Playback stops whenever the page is no longer visible.
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Drops queued messages so upload or request replies that arrive late are not handled
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    //==================== 基础方法 ===================

    private void initView() {
        setActionBarTitle("语音介绍");
        addActionTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick stops a double tap from sending the save request twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                upLoadRequest();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so holding the key does not repeat goBack; it
        // is consumed so goBack decides whether the page closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {//点击了返回键
            // The event is consumed, so the page never closes by default here; it finishes only
            // through the 2163 or 2118 cases.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Hands the current URL, the URL from page entry and the handler to LXUtils.goBack.
        LXUtils.goBack(this, input_voice_url, input_voice_last, handler);
    }

    //=================== activity跳转回来 ===================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recorder or a missing result intent leaves all voice state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_VOICE://录制语音音频
                //原音频地址
                input_voice_length = data.getStringExtra("length");
                input_voice_path = data.getStringExtra("voice_path");
                //转为MP3格式
                ProgressDialogHelper.show(this);
                Log.d("tag", "录制音频地址=" + input_voice_path);
                File voice = new File(input_voice_path);
                IConvertCallback callback = new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        ProgressDialogHelper.dismissDialog();
                        Log.d("tag", "音频转换成功");
                        // The MP3 file replaces the raw recording as the file to upload.
                        input_voice_path = convertedFile.getAbsolutePath();
                        Log.d("tag", "转换后音频地址=" + input_voice_path);
                        // The upload reports back with code 2103, whose message object
                        // handler(Message) reads as the uploaded URL.
                        OssUploadUtils.uploadOss(mContext, input_voice_path, handler, 2103, true);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        ProgressDialogHelper.dismissDialog();
                        Log.d("tag", "音频转换失败");
                        // If conversion fails, the unconverted recording is uploaded instead, so
                        // the stored voice is not always MP3.
                        OssUploadUtils.uploadOss(mContext, input_voice_path, handler, 2103, true);
                    }
                };
                AndroidAudioConverter.with(this).setFile(voice).setFormat(AudioFormat.MP3).setCallback(callback).convert();
                break;
        }
    }

    private void initVoiceOrigin() {
        // The stored voice is JSON with url and time; if it is missing or has no url, all fields
        // keep their empty defaults.
        JSONObject voice = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(this, "voice"));
        if (voice == null) {
            return;
        }
        String voice_path = JsonUtils.getJsonString(voice, "url");
        if (StringUtil.isNull(voice_path)) {
            return;
        }
        int time = JsonUtils.getJsonInteger(voice, "time");
        input_voice_path = voice_path;//原音频地址
        // The current and entry URLs start out equal, so the voice counts as unedited until an
        // upload or delete changes input_voice_url.
        input_voice_url = voice_path;
        input_voice_last = voice_path;
        input_voice_length = time + "";
        //切换录制按钮状态
        setRecordButton();
    }

    //=================== 播放录制的音频 ===================
    //播放音乐
    private void playMusic() {
        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
            return;
        }

        // A tap while playing stops playback instead of restarting it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            return;
        }
        // Reset returns the player to idle so a new data source can be set after an earlier play
        // or stop.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(input_voice_url);
            // Preparation is asynchronous so loading the URL does not block the UI thread, and
            // playback starts in onPrepared.
            mediaPlayer.prepareAsync();
            // 设置准备监听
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

    //=================== 录制按钮 ===================
    private void setRecordButton() {
        // Exactly one of the record button and the duration text is visible; with length "12" the
        // text reads "已录制12s".
        if (StringUtil.isNull(input_voice_url)) {//为空,显示录制按钮
            btn_record.setVisibility(View.VISIBLE);
            tv_record_total.setVisibility(View.GONE);
        } else {//不为空,显示录制时长
            btn_record.setVisibility(View.GONE);
            tv_record_total.setVisibility(View.VISIBLE);
            tv_record_total.setText("已录制" + input_voice_length + "s");
        }
    }

    //提交数据给服务器
    public void upLoadRequest() {
        String voice = "";
        // For URL U and length 12 this builds {"url":"U","time":"12"}, with time as a string. With
        // no URL the value stays empty, so saving after a delete sends an empty voice.
        if (StringUtil.isNotNull(input_voice_url)) voice = "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}";

        org.json.JSONObject jsonBody = new org.json.JSONObject();
        try {
            jsonBody.put("type", "voice");
            jsonBody.put("value", voice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_MODIFY, jsonBody, handler, 5, true, "");
    }

    //=================== 事件分发 ===================
    public void click(View v) {
        if (v.getId() == R.id.btn_record) {//录制音频
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Recording is skipped when RtcUtils reports that recording is not possible right now.
            if (!RtcUtils.getInstance().canRecord()) {//录制前先检查是否可以录制
                return;
            }
            // The recorder's result returns to onActivityResult under REQUEST_CODE_VOICE.
            openActivityForResult(VoiceRecordActivity.class, REQUEST_CODE_VOICE, "come_from", "info_voice");
        }
    }

    //=================== 异步 ===================
    private void handler(Message msg) {
        switch (msg.what) {
            case 2103://上传语音
                // A null or empty URL means the upload failed, so a toast appears and the record
                // button is left as it was.
                input_voice_url = (String) msg.obj;
                Log.d("tag", "input_voice_url=" + input_voice_url);
                if (StringUtil.isNotNull(input_voice_url)) {
                    setRecordButton();
                } else {
                    ToastUtils.toastShort("语音介绍上传失败!");
                }
                break;

            /******** 服务器请求 ********/
            case 2114://请求oss文件上传所需密钥
                JSONObject data_put = (JSONObject) msg.obj;
                // Status 0 marks success; any other status leaves object_oss unset and OSS
                // uninitialised.
                if (data_put.getInteger("status") == 0) {//返回成功
                    object_oss = data_put.getJSONObject("data");
                    if (object_oss != null) {
                        OssUploadUtils.initOss(this, object_oss);//初始化oss
                    }
                }
                break;
            case 2163://关闭页面
                finish();
                break;
            case 2118:
                // This is the save reply: its message is always shown, but the page closes only on
                // status 0.
                data_put = (JSONObject) msg.obj;
                String content = data_put.getString("message");
                ToastUtils.toastShort(content);
                if (data_put.getInteger("status") == 0) {//返回成功
                    finish();
                }
                break;
            case 2165:
                // Sends the save request again with the current URL and length.
                upLoadRequest();
                break;
            case 2168://删除语音
                // Only the URL and length are cleared; input_voice_last keeps the entry URL, so
                // goBack still sees that the voice changed.
                input_voice_url = "";
                input_voice_length = "";
                // Stops any playback of the deleted voice before the record button is shown again.
                mediaPlayer.stop();
                setRecordButton();
                break;
        }
    }

    private static class UIHndler extends android.os.Handler {
        /**
         * The weak reference lets queued messages outlive the activity without keeping it in
         * memory.
         */
        WeakReference<InfoVoiceActivity> activityRef;

        public UIHndler(InfoVoiceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        //子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoVoiceActivity activity = activityRef.get();
            // A message that arrives after the activity has been collected is dropped.
            if (activity != null) activity.handler(msg);
        }
    }
}
