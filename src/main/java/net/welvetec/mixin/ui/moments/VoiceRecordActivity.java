/*
 * Records a voice clip while a button is held, lets the user play it back, and returns the clip's
 * path and length to the calling screen. Touches and clicks drive the shared VoiceManager, and its
 * record and play callbacks switch which controls and panels are visible. When come_from is
 * "moment_publish", a cover image is also required. The user takes or picks a photo, crops it in
 * ClipImageActivity, and on completion the cover is uploaded so the returned URL can be added to
 * the result. tempFile, the three input_* fields and is_need_pic carry state between these
 * callbacks and activity results.
 */
package net.welvetec.mixin.ui.moments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.photo.ClipImageActivity;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

@SuppressLint("AppCompatCustomView")
public class VoiceRecordActivity extends BaseActivity{

    /**
     * Request codes for startActivityForResult and permission requests; onActivityResult and
     * onRequestPermissionsResult dispatch on them, so each must stay distinct.
     */
    private static final int REQUEST_CAPTURE = 1100;//启动相机标识码
    private static final int REQUEST_PICK = 1101;//启动相册标识码
    private static final int REQUEST_CROP_PHOTO = 1102;//结果标识码
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1103;//相册读取权限
    /**
     * Used as the request code for the CAMERA permission request, and onRequestPermissionsResult
     * maps it back to gotoCamera.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1104;//相机权限

    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_continue_or_pause)
    ImageView mIvPauseContinue;
    @BindView(R.id.iv_complete)
    ImageView mIvComplete;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.tv_length)
    TextView mRecordHintTv;//录音长度提示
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

    /**
     * Fetched once in onCreate through getInstance; its record and play listeners are replaced on
     * each recording or playback and cleared in onDestroy.
     */
    private VoiceManager voiceManager;//voice管理类
    /**
     * Sent to ClipImageActivity as the "type" extra.
     */
    private int type;
    /**
     * Camera output file; it is saved in onSaveInstanceState so the REQUEST_CAPTURE result can
     * still find the photo if the activity is recreated while the camera is open.
     */
    private File tempFile;
    /**
     * Set in recFinish and read again in handler when the cover upload reply arrives.
     */
    private String input_voice_path;//上传的语音路径
    private String input_voice_length;//上传的语音长度
    /**
     * Set only from the crop result; when is_need_pic is true, recFinish will not return while
     * this is null or empty.
     */
    private String input_im_bg_path;//上传的语音背景图路径

    /**
     * Taken from im_voice_playing's background in onCreate, started and stopped around recording
     * and playback; every use checks for null, the value when the view has no background.
     */
    AnimationDrawable voiceAnimation;
    /**
     * Set to false on touch down and to true when the time limit stops the recording, so the
     * following ACTION_UP does not stop it a second time.
     */
    boolean isRecordingStopped = true;

    /**
     * Upper limit compared with the time value from recDoing; the limit toast presents it as
     * seconds.
     */
    private int max_length = 60;
    /**
     * Latest time reported by recDoing.
     */
    long recordDuration = 0;

    private String come_from ="";
    private boolean is_need_pic = false;//是否需要语音的背景图


    /**
     * UIHndler holds the activity only weakly; onDestroy removes this handler's pending messages.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file after recreation so a pending REQUEST_CAPTURE result can
        // still be passed to the cropper.
        if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null) {
            tempFile = new File(savedInstanceState.getString("temp_file"));
        }
        setContentView(R.layout.activity_voice_record);
        voiceManager = VoiceManager.getInstance(weak.get());
        initView();
        // Only the exact value "moment_publish" turns the cover requirement on; any other value,
        // including an empty or missing extra, leaves it off.
        come_from = LXUtils.getIntentString(getIntent(),"come_from");
        //判断是否需要背景图
        if("moment_publish".equals(come_from)){
            is_need_pic = true;
        }else{
            is_need_pic = false;
        }

        // The cast throws ClassCastException if the layout gives im_voice_playing a background
        // that is not an AnimationDrawable.
        voiceAnimation = (AnimationDrawable) im_voice_playing.getBackground();

    }


    /**
     * Only a click on rl_bg_voice does anything: it opens the cover picker popup.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.rl_bg_voice:
                uploadHeadImage();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("page_luzhiyuyinye");//统计页面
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
        // Dropping pending upload replies keeps handler from calling setResult and finish on a
        // destroyed activity. The listeners are cleared because the manager comes from getInstance
        // and would otherwise keep references to this activity's views.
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
            // Only the absolute path is saved; onCreate rebuilds the File from it.
            outState.putString("temp_file", tempFile.getAbsolutePath());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        setActionBarTitle("");
        // The timer text starts at zero, and recCancel resets it to the same value.
        mRecordHintTv.setText("00:00");
        iv_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // RECORD_AUDIO and READ_EXTERNAL_STORAGE must both be granted. Otherwise the touch
                // only requests them and no recording starts, so the user must press again after
                // granting.
                if (ContextCompat.checkSelfPermission(weak.get(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(weak.get(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    LXUtils.applyPermissionList((Activity)weak.get(), new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE},false);
                } else {
                    // A press starts a fresh recording through start(), which installs the record
                    // callbacks before recording begins.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if(voiceAnimation != null){
                            voiceAnimation.start();
                        }
                        isRecordingStopped = false;
                        start();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                            || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Release or cancel stops the recording unless recDoing has already
                        // stopped it at the time limit.
                        if (null != voiceManager && !isRecordingStopped) {
                            voiceManager.stopVoiceRecord();
                        }
                        if(voiceAnimation != null){
                            voiceAnimation.stop();
                        }
                    }
                }
                // Consuming every event, even when permissions are missing, keeps the UP or CANCEL
                // of this gesture coming to this view.
                return true;
            }
        });

        mIvPauseContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != voiceManager) {
                    // The manager decides whether this pauses or resumes; the activity keeps no
                    // pause state of its own.
                    voiceManager.pauseOrStartVoiceRecord();
                }
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceManager == null){
                    return;
                }
                // If playing, playback stops and the continue icon is shown; otherwise playback
                // starts and the pause icon is shown.
                if(voiceManager.isPlaying()){
                    iv_play.setImageResource(R.drawable.icon_continue_voice);
                    if(voiceAnimation != null){
                        voiceAnimation.stop();
                    }
                    voiceManager.stopPlay();
                }else{
                    voiceManager.startPlay();
                    iv_play.setImageResource(R.drawable.icon_pause_voice);
                    if(voiceAnimation != null){
                        voiceAnimation.start();
                    }
                    // A new play listener is installed on each start. Only playPause and
                    // playFinish change the UI, so the icon and animation return to the stopped
                    // look when the clip ends.
                    voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                        @Override
                        public void playStart() {

                        }

                        @Override
                        public void playDoing(long time, String timeStr) {

                        }

                        @Override
                        public void playPause() {
                            iv_play.setImageResource(R.drawable.icon_pause_voice);
                            if(voiceAnimation != null){
                                voiceAnimation.start();
                            }
                        }

                        @Override
                        public void playFinish() {
                            iv_play.setImageResource(R.drawable.icon_continue_voice);
                            if(voiceAnimation != null){
                                voiceAnimation.stop();
                            }
                        }

                        @Override
                        public void voiceTotalLength(long length, String str) {

                        }
                    });
                }
            }
        });

        mIvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completion is handed to the manager. In the shown code this activity finishes
                // only from recFinish or from the upload reply in handler.
                if(voiceManager != null){
                    voiceManager.finish();
                }
                if(voiceManager != null && voiceManager.isPlaying()){
                    voiceManager.stopPlay();
                }
            }
        });
    }


    /**
     * Installs a new record listener and then starts recording into Constants.LX_PATH, so the
     * listener is in place when recording begins.
     */
    public void start() {
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recStart(boolean isCancel) {
                // While recording, play and complete are hidden and the info panel replaces the
                // cover panel.
                iv_play.setVisibility(View.INVISIBLE);
                mIvComplete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
                rl_voice_info.setVisibility(View.VISIBLE);
                rl_bg_voice.setVisibility(View.GONE);
            }

            @Override
            public void recDoing(long time, String timeStr) {
                // Example: with max_length 60, a report with time 60 stops the recording, marks it
                // stopped, halts the animation and shows the limit toast.
                recordDuration = time;
                mRecordHintTv.setText(timeStr);
                //录音时长达到上限时停止录音
                if (time >= max_length) {
                    if (null != voiceManager) {
                        voiceManager.stopVoiceRecord();
                        // Marking it stopped keeps the later ACTION_UP from calling
                        // stopVoiceRecord again.
                        isRecordingStopped = true;
                    }
                    if(voiceAnimation != null){
                        voiceAnimation.stop();
                    }
                    ToastUtils.toastShort("录音时长最多" + max_length + "秒");
                }
            }

            @Override
            public void recPause(String resultPath) {
                // After a pause or stop the clip can be played or completed. When a cover is
                // required, the cover panel replaces the info panel, and its hint shows whether a
                // cover is already chosen.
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
            public void recFinish(long time, String timeStr,String pathStr) {
                // Stores the result first so the direct return below and the later upload reply in
                // handler both use the same values.
                input_voice_length = time+"";
                input_voice_path = pathStr;
                if(is_need_pic){
                    //需要背景图
                    if(StringUtil.isNull(input_im_bg_path)){
                        ToastUtils.toastShort("请上传背景图片");
                        return;
                    }

                    // Uploads the cover image. The reply arrives on handler, which finishes the
                    // activity only when the server reports status 0.
                    LxRequest.getInstance().upLoadPic(VoiceRecordActivity.this,handler,4, input_im_bg_path);
                }else{
                    // With no cover required, the length (as a string) and voice_path are returned
                    // at once.
                    Intent output = new Intent();
                    output.putExtra("length",input_voice_length);
                    output.putExtra("voice_path",input_voice_path);
                    VoiceRecordActivity.this.setResult(RESULT_OK, output);
                    VoiceRecordActivity.this.finish();
                }
            }

            @Override
            public void recCancel() {
                // Cancel puts the controls, hint and timer back in their initial pre-recording
                // state.
                iv_play.setVisibility(View.INVISIBLE);
                mIvComplete.setVisibility(View.INVISIBLE);
                iv_play.setImageResource(R.drawable.icon_continue_voice);
                tv_toast.setText("长按录音");
                mRecordHintTv.setText("00:00");
                rl_voice_info.setVisibility(View.VISIBLE);
                rl_bg_voice.setVisibility(View.GONE);
            }

            @Override
            public void recVoiceGrade(int grade) {
            }
        });
        // Recordings go under Constants.LX_PATH, the same directory gotoCamera uses for photos.
        voiceManager.startVoiceRecord(Constants.LX_PATH);
    }


    private void uploadHeadImage() {
        // Bottom popup offering camera, gallery or cancel. The activity window is dimmed to alpha
        // 0.5 while the popup is shown and restored when it is dismissed.
        View view	= LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera	= (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo	= (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel	= (TextView) view.findViewById(R.id.btn_cancel);

        //将view装载到我们自定义的控件中
        final PopupWindow window	= new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);

        View rootview	= LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        window.showAtLocation(rootview,Gravity.BOTTOM,0,0);

        final WindowManager.LayoutParams params	= getWindow().getAttributes();
        //设置透明度（透明）
        params.alpha	= 0.5f;
        getWindow().setAttributes(params);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置透明度（不透明）
                params.alpha = 1f;
                // Restoring alpha here covers every way out of the popup: all three buttons call
                // dismiss, and outside touches dismiss it as well.
                getWindow().setAttributes(params);
            }
        });

        //拍照上传
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CAMERA is not granted, it is requested and gotoCamera runs from
                // onRequestPermissionsResult once granted; the popup is dismissed either way.
                if (ContextCompat.checkSelfPermission(VoiceRecordActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VoiceRecordActivity.this, new String[]{Manifest.permission.CAMERA},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE); //grant permission
                } else {
                    gotoCamera();
                }
                window.dismiss();
            }
        });
        //从手机相册选择图片
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the gallery, gated on READ_EXTERNAL_STORAGE and continuing to
                // gotoPhoto.
                if (ContextCompat.checkSelfPermission(VoiceRecordActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VoiceRecordActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE); //grant permission
                } else {
                    gotoPhoto();
                }
                window.dismiss();
            }
        });
        //取消选择
        btn_cancel.setOnClickListener(v -> window.dismiss());
    }


    /**
     * 从相册选择
     */
    private void gotoPhoto() {
        Log.d("tag", "*****************打开图库********************");
        // Picks from the external image store through a chooser; the chosen Uri comes back under
        // REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);

    }

    /**
     * 拍照
     */
    private void gotoCamera() {
        Log.d("tag", "*****************打开相机********************");
        // Names the photo after the current time in milliseconds, giving each capture a new file
        // in the LX_PATH directory returned by checkDirPath.
        tempFile = new File(FileUtil.checkDirPath(Constants.LX_PATH), System.currentTimeMillis() + ".jpg");
        // 启动相机程序
        Intent intent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            //通过FileProvider创建一个content类型的Uri
            Uri imageUri = FileProvider.getUriForFile(this, "net.dalralor.dianjing.fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        startActivityForResult(intent, REQUEST_CAPTURE);
    }



    /**
     * 跳转到剪切页面
     * @param uri 待剪切的图片
     */
    public void gotoClipActivity(Uri uri) {
        // A null Uri is ignored, and the cropper is not opened.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type",type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //选择相册中的图片
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(data.getData());
                }
                break;
            //去拍照
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The camera writes to tempFile, so that file's Uri is used rather than the
                    // result Intent.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            //裁剪照片之后的处理
            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // Resolves the cropped image Uri to a file path; this is the path recFinish
                    // later uploads.
                    input_im_bg_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    LXUtils.setImage(this,input_im_bg_path,im_bg_voice);
                    tv_bg_voice_change.setVisibility(View.VISIBLE);
                    if(StringUtil.isNotNull(input_im_bg_path)){
                        tv_bg_voice_change.setText("点击更换封面");
                    }else{
                        tv_bg_voice_change.setText("点击上传封面");
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code leads to the action that was waiting for the permission. A denial or an empty
        // result array does nothing.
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
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<VoiceRecordActivity> activityRef;
        public UIHndler(VoiceRecordActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VoiceRecordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    /**
     * Handles the cover upload reply. On status 0 it takes the first entry of data.url as the
     * cover URL and returns it with the voice length and path; any other status leaves the screen
     * open without a message.
     */
    private void handler(Message msg){
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject obj = (JSONObject) msg.obj;
                if(obj.getInteger("status") == 0){
                    obj = obj.getJSONObject("data");
                    JSONArray imgPath = JsonUtils.getJsonArray(obj,"url");
                    Intent output = new Intent();
                    output.putExtra("length",input_voice_length);
                    output.putExtra("voice_path",input_voice_path);
                    // Only the first URL is used, so the array must hold at least one entry.
                    output.putExtra("im_bg_url",imgPath.getString(0));
                    setResult(RESULT_OK, output);
                    finish();
                }
                break;
        }
    }
}
