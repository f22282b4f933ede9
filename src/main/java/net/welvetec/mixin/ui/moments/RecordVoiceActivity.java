/*
 * Lets the user record a voice clip by holding a button, play it back, and return it to the
 * calling screen as an activity result. Touching the record view calls start(), which registers
 * VoiceManager callbacks and begins recording; lifting the finger stops it, and the start, pause,
 * finish and cancel callbacks switch which controls and panels are visible. When the screen is
 * opened with come_from "moment_publish", a cover image is also required: it is taken or picked,
 * cropped in ClipImageActivity, and uploaded once recording finishes, and the upload reply arrives
 * through the handler, which returns the result with the image URL. Otherwise the finish callback
 * returns the length and path directly.
 */
package net.welvetec.mixin.ui.moments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.photo.ClipImageActivity;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

@SuppressLint("AppCompatCustomView")
public class RecordVoiceActivity extends BaseActivity {

    /**
     * The view fields below are assigned by RecordVoiceActivity_ViewBinding, and each lookup fails
     * if its id is missing from the layout.
     */
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_complete)

    ImageView  mIvComplete;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.tv_length)
    TextView mRecordHintTv;
    @BindView(R.id.rl_voice_info)
    RelativeLayout rl_voice_info;
    @BindView(R.id.rl_bg_voice)
    RelativeLayout rl_bg_voice;

    @BindView(R.id.im_bg_voice)
    ImageView im_bg_voice;
    @BindView(R.id.tv_bg_voice_change)
    TextView tv_bg_voice_change;
    @BindView(R.id.im_voice_playing)
    ImageView im_voice_playing;

    private VoiceManager voiceManager;
    /**
     * Set false on touch-down and true only when the length limit stops the recording, so a later
     * finger release does not stop the recorder a second time.
     */
    boolean notRecording = true;
    private int max_length = 60; //最多60秒
    /**
     * Latest elapsed value reported by recDoing.
     */
    long recordLength = 0;
    /**
     * Path and length are filled in recFinish and sent back either directly or after the cover
     * upload succeeds.
     */
    private String input_voice_path;
    private String input_voice_length;
    /**
     * Local path of the cropped cover image; while it is empty, cover mode refuses to finish and
     * the cover label offers an upload instead of a change.
     */
    private String input_im_bg_path;
    private String come_from = "";
    /**
     * True only for come_from "moment_publish", which switches the pause and finish callbacks into
     * cover-image mode.
     */
    private boolean is_need_pic = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file before anything else, because a camera result that
        // arrives after the activity was recreated is read back from tempFile.
        if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null) {
            tempFile = new File(savedInstanceState.getString("temp_file"));
        }
        setContentView(R.layout.activity_record_voice);
        // All touch and click handlers share this manager, and onDestroy clears both of its
        // listeners.
        voiceManager = VoiceManager.getInstance(weak.get());
        initView();
        come_from = LXUtils.getIntentString(getIntent(),"come_from");
        if("moment_publish".equals(come_from)){
            is_need_pic = true;
        }else{
            is_need_pic = false;
        }
        // The view's background must be an AnimationDrawable, or this cast throws; the same
        // animation runs both while recording and while playing.
        voiceAnim = (AnimationDrawable) im_voice_playing.getBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause so each visit is counted once.
        MobclickAgent.onPageStart("page_luzhiyuyinye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_luzhiyuyinye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending upload replies are dropped so they cannot finish or update a destroyed activity,
        // and the listeners are cleared so recorder callbacks no longer reach its views.
        handler.removeCallbacksAndMessages(null);
        if (voiceManager != null) {
            voiceManager.setVoicePlayListener(null);
            voiceManager.setVoiceRecordListener(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Saved so that onCreate can rebuild tempFile after recreation.
            outState.putString("temp_file", tempFile.getAbsolutePath());
        }
    }

    AnimationDrawable voiceAnim;
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setActionBarTitle("");
        mRecordHintTv.setText("00:00");
        iv_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If either permission is missing, both are requested and the touch is consumed
                // without recording, so the user has to press again after granting.
                if (ContextCompat.checkSelfPermission(weak.get(),
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(weak.get(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    String[] permissions = new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,};
                    LXUtils.applyPermissionList(weak.get(), permissions,false);

                    return true;
                }
                // Drops any earlier playback listener so that a late playFinish cannot change the
                // icons during a new recording.
                voiceManager.setVoicePlayListener(null);
                // Only down, up and cancel are acted on; moves are still consumed so the view
                // keeps receiving the gesture.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(voiceAnim != null){
                        voiceAnim.start();
                    }
                    notRecording = false;
                    start();
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
                    // Skipped when the length limit has already stopped the recorder.
                    if (voiceManager != null && !notRecording) {
                        voiceManager.stopVoiceRecord();
                    }
                    if(voiceAnim != null){
                        voiceAnim.stop();
                    }
                }
                return true;
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceManager == null) return;
                // Toggles playback: the icon shows "continue" while stopped and "pause" while
                // playing.
                if(voiceManager.isPlaying()){
                    iv_play.setImageResource(R.drawable.icon_continue_voice);
                    if(voiceAnim != null){
                        voiceAnim.stop();
                    }
                    voiceManager.stopPlay();
                }else{
                    voiceManager.startPlay();
                    iv_play.setImageResource(R.drawable.icon_pause_voice);
                    if(voiceAnim != null){
                        voiceAnim.start();
                    }
                    // Registered after startPlay; only playFinish reacts, resetting the icon and
                    // the animation when the clip ends on its own.
                    voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                        @Override
                        public void voiceTotalLength(long l, String s) {

                        }

                        @Override
                        public void playStart() {

                        }

                        @Override
                        public void playPause() {

                        }

                        @Override
                        public void playDoing(long l, String s) {

                        }

                        @Override
                        public void playFinish() {
                            iv_play.setImageResource(R.drawable.icon_continue_voice);
                            if(voiceAnim != null){
                                voiceAnim.stop();
                            }
                        }
                    });
                }
            }
        });
        mIvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the recording session first, then stops any playback that is still running.
                if(voiceManager != null){
                    voiceManager.finish();
                }
                if ((voiceManager != null) && voiceManager.isPlaying()) {
                    voiceManager.stopPlay();
                }
            }
        });
    }


    /**
     * The listener is set before startVoiceRecord so that this recording's callbacks drive the UI,
     * and the output goes under Constants.LX_PATH.
     */
    public void start() {
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recVoiceGrade(int i) {

            }

            @Override
            public void recDoing(long l, String s) {
                recordLength = l;
                mRecordHintTv.setText(s);
                // Example: with max_length 60, a recDoing call with l = 60 stops the recorder,
                // sets notRecording so the finger release skips a second stop, halts the animation
                // and shows the limit toast.
                if(l >= max_length){
                    if (voiceManager != null) {
                        voiceManager.stopVoiceRecord();
                        notRecording = true;
                    }
                    if(voiceAnim != null){
                        voiceAnim.stop();
                    }
                    ToastUtils.toastShort("录音时长最多"+max_length+"秒");
                }
            }

            @Override
            public void recStart(boolean b) {
                // While recording, the play and complete buttons are hidden and the cover panel is
                // replaced by the info panel.
                iv_play.setVisibility(View.INVISIBLE);
                mIvComplete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
                rl_voice_info.setVisibility(View.VISIBLE);
                rl_bg_voice.setVisibility(View.GONE);
            }

            @Override
            public void recPause(String s) {
                // Once recording pauses, playback and completion become available; in cover mode
                // the cover panel replaces the info panel, and its label depends on whether a
                // cover was already chosen.
                iv_play.setVisibility(View.VISIBLE);
                mIvComplete.setVisibility(View.VISIBLE);
                tv_toast.setText("长按重新录音");
                if(is_need_pic){
                    rl_voice_info.setVisibility(View.GONE);
                    rl_bg_voice.setVisibility(View.VISIBLE);
                    if(StringUtil.isNotNull(input_im_bg_path)){
                        tv_bg_voice_change.setText("点击更换封面");
                    }else{
                        tv_bg_voice_change.setText("点击上传封面");
                    }
                }else{
                    rl_voice_info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void recFinish( long i, String timeLong,String output_path) {
                // The length is kept as a string because it is passed on as a string extra.
                input_voice_length = i+ "";
                input_voice_path = output_path;
                if(is_need_pic){
                    // In cover mode, finishing without a cover image only shows a toast; the
                    // screen stays open and nothing is returned.
                    if(StringUtil.isNull(input_im_bg_path)){
                        ToastUtils.toastShort("请上传背景图片");
                        return;
                    }
                    // The upload reply is posted to handler and handled in handler(msg), which
                    // returns the result.
                    LxRequest.getInstance().upLoadPic(weak.get(),handler,4,input_im_bg_path);
                }else{
                    // Without cover mode, the clip is returned at once with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("length", input_voice_length);
                    intent.putExtra("voice_path", input_voice_path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void recCancel() {
                // Cancelling resets the screen to its initial state, including the timer text.
                iv_play.setVisibility(View.INVISIBLE);
                mIvComplete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
                mRecordHintTv.setText("00:00");
                rl_voice_info.setVisibility(View.VISIBLE);
                rl_bg_voice.setVisibility(View.GONE);
            }
        });
        voiceManager.startVoiceRecord(Constants.LX_PATH);
    }

    /**
     * Click entry point that receives the clicked view; only the cover panel is handled, and it
     * opens the picture source popup.
     */
    public void click(View view) {
        switch (view.getId()){
            case R.id.rl_bg_voice:
                uploadHeadImage();
                break;
            default:

                break;
        }
    }
    private void uploadHeadImage() {

        // Builds a bottom popup with camera, gallery and cancel choices; tapping its background
        // also closes it.
        View contentView = LayoutInflater.from(weak.get()).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        View view_bg = (View) contentView.findViewById(R.id.view_bg);
        final PopupWindow window = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // The popup is shown at the bottom, anchored to a newly inflated activity_main view.
        View mview = LayoutInflater.from(weak.get()).inflate(R.layout.activity_main, null);
        window.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; onDismiss restores full
        // opacity, so every way of closing the popup undims it.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera permission is requested under WRITE_EXTERNAL_STORAGE_REQUEST_CODE,
                // which onRequestPermissionsResult maps back to gotoCamera; the popup closes
                // either way.
                if (ContextCompat.checkSelfPermission(weak.get(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(weak.get(), new String[]{Manifest.permission.CAMERA},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }
                window.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery access needs READ_EXTERNAL_STORAGE; once it is granted, the result
                // callback opens the gallery.
                if (ContextCompat.checkSelfPermission(weak.get(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(weak.get(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                window.dismiss();
            }
        });
        btn_cancel.setOnClickListener((View v) -> {
            window.dismiss();
        });
        view_bg.setOnClickListener((View v) -> {
            window.dismiss();
        });
    }

    /**
     * Sent to ClipImageActivity as its "type" extra.
     */
    private int type;
    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell the capture,
     * pick, crop and permission replies apart.
     */
    private static final int REQUEST_CAPTURE = 1100;
    private static final int REQUEST_PICK = 1101;
    private static final int REQUEST_CROP_PHOTO = 1102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1104;
    /**
     * Output file for the camera; it is set in gotoCamera and read back when the capture result
     * arrives.
     */
    private File tempFile;

    // 打开相册
    private void gotoPhoto() {
        Logs.tag("打开图库");
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intentFromGallery, "请选择图片"), REQUEST_PICK);
    }

    // 打开相机并拍照
    private void gotoCamera() {
        Logs.tag( "打开相机");
        // The file name is the current time in milliseconds plus ".jpg", in the directory returned
        // by FileUtil.checkDirPath for LX_PATH.
        tempFile = new File(FileUtil.checkDirPath(Constants.LX_PATH), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //授予写权限
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(weak.get(), "net.dalralor.dianjing.fileProvider", tempFile));
        } else {
            // Below Android N, the camera receives a plain file URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    /**
     * 跳转到裁剪页面
     */
    public void gotoClipActivity(Uri uri) {
        // A null URI is ignored, so no crop screen is opened.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(weak.get(), ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用相机后返回
                if (resultCode == RESULT_OK) {
                    // The capture result carries no image URI here; the photo is read back from
                    // tempFile, which is why tempFile is saved across recreation.
                    uri = Uri.fromFile(tempFile);
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_PICK:  //调用相册后返回
                if (resultCode == RESULT_OK) {
                    // The gallery result supplies the picked image's URI in its data.
                    uri = data.getData();
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:  //调用裁剪后返回
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The cropped URI is converted to a file path, which drives the cover preview,
                    // the label text and the later upload.
                    input_im_bg_path = FileUtil.getRealFilePathFromUri(this.getApplicationContext(),uri);
                    LXUtils.setImage(weak.get(),input_im_bg_path,im_bg_voice);
                    tv_bg_voice_change.setVisibility(View.VISIBLE);
                    if(StringUtil.isNotNull(input_im_bg_path)){
                        tv_bg_voice_change.setText("点击更换封面");
                    }else{
                        tv_bg_voice_change.setText("点击上传封面");
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only grantResults[0] is checked; a denial
        // does nothing.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
    }

    /**
     * The static handler holds the activity only weakly, so queued messages do not keep it alive,
     * and messages that arrive after it is collected are dropped.
     */
    private Handler handler = new UIHndler(RecordVoiceActivity.this);

    private static class UIHndler extends Handler {
        WeakReference<RecordVoiceActivity> activityRef;

        public UIHndler(RecordVoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordVoiceActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    /**
     * A status of 0 returns the length, path and the first URL of data.url as im_bg_url; any other
     * status leaves the screen open with no feedback.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FOUR: // 封面图片上传结果
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject.getJSONObject("data"), "url");
                    Intent intent = new Intent();
                    intent.putExtra("length", input_voice_length);
                    intent.putExtra("voice_path", input_voice_path);
                    intent.putExtra("im_bg_url", jsonArray.getString(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }
}
