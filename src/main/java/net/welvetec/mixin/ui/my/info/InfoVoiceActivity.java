/*
 * Screen where the user records, plays back, deletes and saves a short voice introduction for
 * their profile. On open it loads any saved voice URL and length from stored user info and asks
 * for upload credentials. A recording returned from RecordVoiceActivity is converted to MP3 and
 * uploaded, and the resulting URL is shown as a recorded length. Network replies, upload results
 * and dialog choices arrive as messages on one handler, which dispatches them to handler(Message).
 * Saving sends the URL and length as a profile change and closes the screen when the reply status
 * is 0.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.RecordVoiceActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.json.JSONException;

//语音介绍

public class InfoVoiceActivity extends BaseActivity {
    /**
     * Passed to requests, uploads and dialogs as the single return path for their results.
     */
    private Handler handler = new UIHndler(this);

    private String input_voice_path = "";//录制声音的本地路径
    /**
     * Remote address of the current voice; an empty value means no voice, and it gates playback,
     * deletion and the recorded-length label.
     */
    private String input_voice_url = "";
    /**
     * Holds the URL loaded when the screen opened; it is not reassigned afterwards and is passed
     * to goBack alongside the current URL.
     */
    private String input_voice_last = "";
    private String input_voice_length = "";//录制声音的时间长度
    private JSONObject object_oss;

    @BindView(R.id.ll_voice_all)
    LinearLayout ll_voice_all;
    @BindView(R.id.btn_record)
    TextView btn_record;
    @BindView(R.id.tv_record_total)
    TextView tv_record_total;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    private ManagedMediaPlayer mediaPlayer;
    /**
     * Matched in onActivityResult to recognise the recording screen's result.
     */
    private final int REQUEST_CODE_VOICE = 8839;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_voice);
        initView();
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The reply is delivered through handler, tagged with 1.
        LxRequest.getInstance().getOssToken(this.weak.get(), this.handler, 1);
        initVoiceOrigin();
        ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotNull(input_voice_url)) {
                    playMusic();
                }
            }
        });
        ll_voice_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Deletion is offered only when a voice URL exists; returning true consumes the
                // press, so the plain click listener does not also fire.
                if (StringUtil.isNotNull(input_voice_url)) {
                    DialogWarning dialogWarning = new DialogWarning(weak.get(), "2", "是否删除该语音?", handler);
                    dialogWarning.show();
                }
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
        // Playback ends when the screen is hidden, but the player is kept so it can be used again
        // when the screen returns.
        if (mediaPlayer != null) {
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
        // Drops every pending message and callback so no reply is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("语音介绍");
        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                upLoadRequest();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so holding the key does not repeat goBack;
        // returning true stops the default handling that would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Passes both the current URL and the one loaded at start, plus handler for any resulting
        // message.
        LXUtils.goBack(this.weak.get(), input_voice_url, input_voice_last, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current voice untouched.
        if (resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_VOICE:
                    // The length arrives as a string of seconds and is kept as it is for the label
                    // and the save request.
                    input_voice_length = data.getStringExtra("length");
                    input_voice_path = data.getStringExtra("voice_path");
                    //音频处理
                    ProgressDialogHelper.show(this.weak.get());
                    Logs.tag("录制音频地址=" + input_voice_path);
                    // The file object is taken here, before the success callback replaces
                    // input_voice_path with the converted file's path.
                    final File file = new File(input_voice_path);
                    IConvertCallback callback = new IConvertCallback() {
                        //转换成功
                        @Override
                        public void onSuccess(File convertedFile) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换成功");
                            input_voice_path = convertedFile.getAbsolutePath();
                            Logs.tag("转换后音频地址=" + input_voice_path);
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }

                        //转换失败
                        @Override
                        public void onFailure(Exception error) {
                            ProgressDialogHelper.dismissDialog();
                            Logs.tag("音频转换失败");
                            // When conversion fails, the original recording is uploaded instead,
                            // so either branch ends in one upload whose result reaches handler as
                            // WHAT_OSS_LOAD_SUCCESS.
                            OssUploadUtils.uploadOss(weak.get(), input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        }
                    };
                    // Conversion runs asynchronously; the progress dialog shown above is dismissed
                    // in both callbacks.
                    AndroidAudioConverter.with(this.weak.get())
                            .setFile(file)
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                    break;
            }
        }
    }

    private void initVoiceOrigin() {
        // Saved user info holds the voice as JSON with a url and an integer time; a missing object
        // or an empty url leaves the fields at their empty defaults and skips setRecordButton.
        JSONObject object_all = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(this.weak.get(), "voice"));
        if (object_all == null) return;
        String url = JsonUtils.getJsonString(object_all, "url");
        if (StringUtil.isNull(url)) return;
        int time = JsonUtils.getJsonInteger(object_all, "time");
        input_voice_path = url;
        input_voice_url = url;
        input_voice_last = url;
        // For example, time 12 becomes the string "12" and is shown as 已录制12s.
        input_voice_length = "" + time;
        setRecordButton();
    }

    //手机播放音频
    private void playMusic() {
        if (StringUtil.isNull(input_voice_url)) {
            ToastUtils.toastShort("请录制语音介绍,或者语音上传失败请重新录制!");
            return;
        }
        // A tap during playback stops it rather than restarting it, so the container acts as a
        // play/stop toggle.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            return;
        }
        // reset returns the player to its idle state so that a new data source can be set after an
        // earlier play or stop.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(input_voice_url);
            // Preparation is asynchronous so that a remote URL does not block the UI thread;
            // playback starts in onPrepared.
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

    /**
     * Without a URL the record button shows; with one, the label shows the length, so length "7"
     * gives 已录制7s.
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

    public void upLoadRequest() {
        // The voice is sent as a JSON string inside value, with time quoted: url u and length 12
        // give {"url":"u","time":"12"}. With no URL the value is an empty string.
        String voice = "";
        if (StringUtil.isNotNull(input_voice_url)) {
            voice = "{\"url\":\"" + input_voice_url + "\",\"time\":\"" + input_voice_length + "\"}";
        }
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("type", "voice");
            obj.put("value", voice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered through handler, tagged with 5.
        LxRequest.getInstance().request(this.weak.get(), WebUrl.USER_PROFILE_MODIFY, obj, this.handler, 5, true, "");
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_record) {
            if (ClickUtils.isFastClick()) return;
            // When RtcUtils reports that recording is unavailable, the tap does nothing; otherwise
            // RecordVoiceActivity opens with come_from set to info_voice, and its result returns
            // to onActivityResult under REQUEST_CODE_VOICE.
            if (!RtcUtils.getInstance().canRecord()) return;
            //录制
            openActivityForResultWithExtra(
                    RecordVoiceActivity.class,
                    REQUEST_CODE_VOICE,
                    "come_from",
                    "info_voice"
            );
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_OSS_LOAD_SUCCESS:
                //OSS直传文件成功
                input_voice_url = (String) msg.obj;
                Logs.tag("input_voice_url=" + input_voice_url);
                // An empty result still overwrites the URL, so playback and saving then treat the
                // voice as absent; the label is not refreshed in that case.
                if (StringUtil.isNotNull(input_voice_url)) {
                    setRecordButton();
                } else {
                    ToastUtils.toastShort("语音介绍上传失败!");
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                //OSS_tokenjson数据
                JSONObject obj1 = (JSONObject) msg.obj;
                // Only replies with status 0 have their data used to set up uploads; others are
                // ignored.
                int status1 = obj1.getInteger("status");
                if (status1 == 0) {
                    object_oss = obj1.getJSONObject("data");
                    if (object_oss != null) {
                        OssUploadUtils.initOss(this.weak.get(), object_oss);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                //上传个人信息json数据
                JSONObject obj4 = (JSONObject) msg.obj;
                // The server message is shown for every reply, but the screen closes only on
                // status 0, so after a failed save the user stays here and can try again.
                ToastUtils.toastShort(obj4.getString("message"));
                int status4 = obj4.getInteger("status");
                if (status4 == 0) {
                    finish();
                }
                break;
            case Constants.WHAT_WARMING_SURE_TWO:
                //删除语音介绍
                input_voice_url = "";
                input_voice_length = "";
                // Deletion only changes the in-memory values; the server is not contacted until
                // upLoadRequest runs.
                mediaPlayer.stop();
                setRecordButton();
                break;
            case Constants.WHAT_WARMING_CANCEL:
                //结束当前页面
                finish();
                break;
            case Constants.WHAT_WARMING_SURE:
                //上传个人信息
                upLoadRequest();
                break;
        }
    }

    /**
     * Forwards each message to InfoVoiceActivity.handler(Message) while holding the activity
     * through a WeakReference; once the activity has been collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoVoiceActivity> activityRef;

        public UIHndler(InfoVoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoVoiceActivity activity = activityRef.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }
}
