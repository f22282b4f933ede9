/*
 * Activity that shows an order summary, passed as JSON in the intent extra "data", and lets the
 * user record a voice note for that order by holding iv_voice. Recording runs through a
 * VoiceManager. start() installs the record callbacks and begins recording, and either releasing
 * the button or reaching the length limit stops it. A paused recording shows the play and complete
 * buttons, and recFinish posts an event_order_voice IEvent carrying length, voice_path and
 * order_no before the activity finishes. The is_auto_finish flag is shared by the touch handler,
 * the length limit and onDestroy to track whether a recording still has to be stopped.
 */
package net.welvetec.mixin.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 小弹窗Activity
 */
public class PopupOrderVoice extends BaseActivity {

    @BindView(R.id.layout) RelativeLayout layout;
    @BindView(R.id.ll_body) LinearLayout ll_body;
    @BindView(R.id.iv_game_thumb) ImageView iv_game_thumb;
    @BindView(R.id.tv_order_title) TextView tv_order_title;
    @BindView(R.id.tv_num) TextView tv_num;
    @BindView(R.id.tv_price) TextView tv_price;
    @BindView(R.id.tv_order_desc) TextView tv_order_desc;
    @BindView(R.id.tv_order_note) TextView tv_order_note;
    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.tv_length) TextView tv_length;
    @BindView(R.id.iv_playing) ImageView iv_playing;
    @BindView(R.id.iv_pause) ImageView iv_pause;
    @BindView(R.id.iv_play) ImageView iv_play;
    @BindView(R.id.iv_voice) ImageView iv_voice;
    @BindView(R.id.iv_complete) ImageView iv_complete;
    @BindView(R.id.tv_toast) TextView tv_toast;

    /**
     * Points to the most recently created instance and is overwritten in each onCreate;
     * finishActivity uses it to close that instance from outside, and the weak reference does not
     * keep a destroyed activity alive.
     */
    public static WeakReference<PopupOrderVoice> mWeak;
    private Animation enter,exit,fade_out;
    private VoiceManager voiceManager;
    /**
     * False only while a recording started by a press has not yet been stopped. The release
     * handler and onDestroy stop recording only when it is false, and the length limit sets it
     * back to true after stopping, so a later release does not stop the recording a second time.
     */
    private boolean is_auto_finish = true;
    /**
     * Compared against the position that recDoing reports; the toast presents the value as
     * seconds.
     */
    private int max_length = 30;
    private AnimationDrawable drawable;
    /**
     * Order number taken from the intent data and sent back in the finished-recording event.
     */
    private String input_order_no = "";
    /**
     * Starts empty so initData still receives an object when the data extra is missing or empty.
     */
    private JSONObject object = new JSONObject();

    /**********************************************************************************************/

    //结束活动
    public static void finishActivity(){
        // Does nothing when no instance has been created or the one referenced has already been
        // collected.
        if(mWeak != null && mWeak.get() != null){
            mWeak.get().close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // ButterKnife.bind must follow setContentView because it looks the bound views up in this
        // layout; initView then relies on those views.
        setContentView(R.layout.popup_order_voice);
        ButterKnife.bind(this);
        mWeak = new WeakReference<>(PopupOrderVoice.this);

        String data = LXUtils.getIntentString(getIntent(),"data");
        if(StringUtil.isNotNull(data)){
            object = JsonUtils.parseJsonObject(data);
        }

        initView();
        initData(object);
    }

    private void initView(){
        voiceManager = VoiceManager.getInstance(weak.get());
        voiceManager.setMinTime(3);
        // The background of iv_playing must be an AnimationDrawable or this cast throws; it
        // animates while recording or playing and is stopped otherwise.
        drawable = (AnimationDrawable)iv_playing.getBackground();

        //初始化动画
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);//渐入动画
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);//渐出动画
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);//渐出动画
        ll_body.startAnimation(enter);

        //录音控制
        tv_length.setText("00:00");
        tv_toast.setText("长按录音");
        iv_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is checked: if either permission is missing, both are
                // requested and the event is consumed without recording.
                if (ContextCompat.checkSelfPermission(weak.get(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(weak.get(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    LXUtils.applyPermissionList(weak.get(), new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, false);
                    return true;
                }
                // Drops the playback callbacks so a listener left from an earlier playback cannot
                // change the play button during a new recording.
                voiceManager.setVoicePlayListener(null);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(drawable != null){
                        drawable.start();
                    }
                    // Marks the recording as pending a stop before start(), so the release branch
                    // knows it must stop it.
                    is_auto_finish = false;
                    start();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // Skipped when the length limit has already stopped the recording and set the
                    // flag back to true.
                    if (voiceManager != null && !is_auto_finish) {
                        voiceManager.stopVoiceRecord();
                        is_auto_finish = true;
                    }
                    if(drawable != null){
                        drawable.stop();
                    }
                }
                // Returning true for every action keeps this view receiving the rest of the
                // gesture, including the release that stops the recording.
                return true;
            }
        });

        //暂停
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceManager != null){
                    voiceManager.pauseOrStartVoiceRecord();
                }
            }
        });

        //播放/暂停
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceManager == null)
                    return;
                // The icon shows pause while playing and continue when stopped; the playback
                // callbacks keep the icon and the animation in step when playback ends on its own.
                if(voiceManager.isPlaying()){
                    iv_play.setImageResource(R.drawable.icon_continue_voice);
                    if(drawable != null){
                        drawable.stop();
                    }
                    voiceManager.stopPlay();
                }else{
                    voiceManager.startPlay();
                    iv_play.setImageResource(R.drawable.icon_pause_voice);
                    if(drawable != null){
                        drawable.start();
                    }
                    // Installed after startPlay each time playback starts, replacing any earlier
                    // listener.
                    voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                        @Override
                        public void playStart() {

                        }
                        @Override
                        public void playPause() {
                            iv_play.setImageResource(R.drawable.icon_pause_voice);
                            if(drawable != null){
                                drawable.start();
                            }
                        }
                        @Override
                        public void playFinish() {
                            iv_play.setImageResource(R.drawable.icon_continue_voice);
                            if(drawable != null){
                                drawable.stop();}
                        }
                        @Override
                        public void playDoing(long position, String timeStr) {

                        }
                        @Override
                        public void voiceTotalLength(long totalTime, String timeStr) {

                        }
                    });
                }
            }
        });

        //完成
        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceManager != null){
                    // The manager is told to finish first; any playback still running is stopped
                    // afterwards.
                    voiceManager.finish();
                }
                if(voiceManager != null && voiceManager.isPlaying()){
                    voiceManager.stopPlay();
                }
            }
        });
    }

    private void initData(JSONObject object){

        input_order_no = JsonUtils.getJsonString(object,"order_no");
        String order_title = JsonUtils.getJsonString(object,"title");
        // 0.00 is passed as the fallback value for price.
        String price = JsonUtils.getJsonString(object,"price","0.00");
        String order_note = JsonUtils.getJsonString(object,"order_note");
        String game_title = JsonUtils.getJsonString(object,"game_title");
        String game_thumb = JsonUtils.getJsonString(object,"game_thumb");
        String game_number = JsonUtils.getJsonString(object,"game_count");

        tv_order_title.setText(game_title);
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(game_thumb,16,true), R.drawable.ic_def_thumb, iv_game_thumb);
        tv_order_desc.setText(order_title);
        tv_num.setText(game_number + " | ");
        tv_price.setText("" + price);
        // The note row is hidden when StringUtil.isNull reports no note; otherwise it is shown
        // with a label prefix.
        if(StringUtil.isNull(order_note)){
            tv_order_note.setVisibility(View.GONE);
        }else{
            tv_order_note.setVisibility(View.VISIBLE);
            tv_order_note.setText("备注：" + order_note);
        }
    }

    /**********************************************************************************************/


    public void start() {
        // The callbacks are installed before startVoiceRecord so none of its events are missed,
        // and each press replaces the previous set.
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recStart(boolean is_falis_long) {
                // Play and complete stay hidden while recording and appear only in recPause, once
                // there is a recording to play.
                iv_play.setVisibility(View.INVISIBLE);
                iv_complete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
            }
            @Override
            public void recDoing(long position, String timeStr) {
                tv_length.setText(timeStr);
                // Enforces the limit: with max_length at 30, the first recDoing report of 30 or
                // more stops recording, marks it as stopped and shows a toast naming 30.
                if(position >= max_length){
                    if(voiceManager != null){
                        voiceManager.stopVoiceRecord();
                        is_auto_finish = true;
                    }
                    if(drawable != null){
                        drawable.stop();
                    }
                    ToastUtils.toastShort("录音时长最多" + max_length + "秒");
                }
            }
            @Override
            public void recCancel() {
                iv_play.setVisibility(View.INVISIBLE);
                iv_complete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
                tv_length.setText("00:00");
            }
            @Override
            public void recPause(String path) {
                iv_play.setVisibility(View.VISIBLE);
                iv_complete.setVisibility(View.VISIBLE);
                tv_toast.setText("长按重新录音");
            }
            @Override
            public void recFinish(long length, String timeStr, String path) {
                // A new local object, separate from the field that holds the order data; length is
                // stored as a string, so a length of 12 becomes "12".
                JSONObject object = new JSONObject();
                object.put("length",length + "");
                object.put("voice_path",path);
                object.put("order_no",input_order_no);
                // Subscribers to event_order_voice receive the path, length and order number; the
                // activity then finishes without the animations that close() plays.
                EventBus.getDefault().post(new IEvent("event_order_voice", object));
                finish();
            }
            @Override
            public void recVoiceGrade(int grade) {
            }
        });
        voiceManager.startVoiceRecord(Constants.LX_PATH);
    }

    /**********************************************************************************************/

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:{
                close();
            }break;
        }
    }

    /**********************************************************************************************/

    @Override
    public void onDestroy() {
        // Releases everything tied to this activity before super.onDestroy. Both listeners are
        // cleared so no callback reaches these views afterwards, playback is stopped, and a
        // recording still held down is stopped.
        if(voiceManager != null){
            voiceManager.setVoicePlayListener(null);
            if(voiceManager.isPlaying()){
                voiceManager.stopPlay();
            }
            if(!is_auto_finish){
                is_auto_finish = true;
                voiceManager.stopVoiceRecord();
            }
            voiceManager.setVoiceRecordListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only the first back event runs close, so holding the key does not restart the
            // animations; repeated events are still consumed, so the default back handling cannot
            // finish the activity without animating.
            if(event.getRepeatCount() == 0){
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){

        // Both animations call finish() when they end, so the activity finishes as soon as the
        // first one ends; the listeners are set again on each call.
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The next screen gets no enter animation and this one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
