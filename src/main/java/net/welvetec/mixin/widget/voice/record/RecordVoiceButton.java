/*
 * A button that opens a recording dialog when tapped, but only after setOssStatus has marked it
 * ready. Inside the dialog, the user holds the voice icon to record: pressing down starts a new
 * recording and lifting the finger stops it. The shared VoiceManager reports progress through
 * callbacks, which update the timer, the volume line and whether the play and complete buttons are
 * visible. Recording stops by itself at max_length seconds. Complete finishes the recording, close
 * cancels it, and a finished recording is handed to EnRecordVoiceListener.
 */
package net.welvetec.mixin.widget.voice.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 点击弹出录音对话框的按钮
 */
@SuppressLint("AppCompatCustomView")
public class RecordVoiceButton extends Button implements  View.OnClickListener {

	/**
	 * Used for the permission checks, and cast to Activity when permissions must be requested, so
	 * it has to be an Activity in that case.
	 */
	private Context mContext;
	private VoiceManager voiceManager;
	/**
	 * A new dialog is built on every tap, and the view fields below are rebound to that dialog
	 * each time.
	 */
	private Dialog recordIndicator;
	private ImageView mVolumeIv;
	private TextView mRecordHintTv;
	private ImageView mIvPauseContinue;
	private ImageView mIvComplete;
	private ImageView iv_play;
	private ImageView im_close;
	private VoiceLineView voicLine;
	private TextView tv_toast;

	/**
	 * Set to false on ACTION_DOWN and back to true when the time limit stops the recording.
	 * ACTION_UP then calls stopVoiceRecord only if the limit has not already stopped it.
	 */
	boolean released = true;

	private EnRecordVoiceListener enRecordVoiceListener;

	public interface EnRecordVoiceListener{
		void onFinishRecord(long length, String filePath, String fileName);
	}

	/**
	 * Limit in seconds. For example, a recDoing report of 30 meets 30 >= 30, so the recording is
	 * stopped and a toast shows the limit.
	 */
	private int max_length = 30;
	long recordedSeconds = 0;


	/**
	 * Starts as true, so a tap opens the dialog until setOssStatus(false) is called.
	 */
	boolean ossReady = true;

	public RecordVoiceButton(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public RecordVoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}

	/**
	 * Every constructor runs this. The VoiceManager comes from getInstance, so its listeners are
	 * replaced each time start or the play button sets new ones.
	 */
	private void init() {
		voiceManager = VoiceManager.getInstance(mContext);
		setOnClickListener(this);
	}

	public void setOssStatus(boolean ok){
		this.ossReady = ok;
	}

	public void setEnrecordVoiceListener(EnRecordVoiceListener l){
		this.enRecordVoiceListener = l;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void startRecordDialog(){
		recordIndicator = new Dialog(getContext(), R.style.record_voice_dialog);
		recordIndicator.setContentView(R.layout.dialog_record_voice);
		// With both cancel paths off, only the complete and close buttons can dismiss the dialog.
		recordIndicator.setCanceledOnTouchOutside(false);
		recordIndicator.setCancelable(false);
		mVolumeIv = (ImageView) recordIndicator.findViewById(R.id.iv_voice);
		iv_play = (ImageView) recordIndicator.findViewById(R.id.iv_play);
		im_close = (ImageView) recordIndicator.findViewById(R.id.im_close);
		voicLine = (VoiceLineView)recordIndicator.findViewById(R.id.voicLine);
		mRecordHintTv = (TextView) recordIndicator.findViewById(R.id.tv_length);
		tv_toast = (TextView) recordIndicator.findViewById(R.id.tv_toast);
		mRecordHintTv.setText("00:00");
		mIvPauseContinue = (ImageView) recordIndicator.findViewById(R.id.iv_continue_or_pause);
		mIvComplete = (ImageView) recordIndicator.findViewById(R.id.iv_complete);
		recordIndicator.show();
		// Must run after mVolumeIv has been looked up, because the touch listener is attached to
		// it.
		initClick();
		mIvPauseContinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != voiceManager){
					voiceManager.pauseOrStartVoiceRecord();
				}
			}
		});
		iv_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(voiceManager == null){
					return;
				}
				// Toggles playback, and the icon shows the action a tap will take next.
				if(voiceManager.isPlaying()){
					iv_play.setImageResource(R.drawable.icon_continue_voice);
					voiceManager.stopPlay();
				}else{
					voiceManager.startPlay();
					iv_play.setImageResource(R.drawable.icon_pause);
					voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
						@Override
						public void playStart() {

						}

						@Override
						public void playDoing(long seconds, String timeString) {

						}

						@Override
						public void playPause() {
							iv_play.setImageResource(R.drawable.icon_pause);
						}

						@Override
						public void playFinish() {
							iv_play.setImageResource(R.drawable.icon_continue_voice);
						}

						@Override
						public void voiceTotalLength(long seconds, String totalTime) {
						}
					});
				}
			}
		});
		mIvComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != voiceManager ){
					voiceManager.finish();
				}
				// The recording is finished before any playback is stopped, and only then is the
				// dialog dismissed.
				if(voiceManager != null && voiceManager.isPlaying()){
					voiceManager.stopPlay();
				}
				recordIndicator.dismiss();
			}
		});
		im_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike complete, close discards the recording through cancelVoiceRecord.
				if(null != voiceManager ){
					voiceManager.cancelVoiceRecord();
				}
				if(voiceManager != null && voiceManager.isPlaying()){
					voiceManager.stopPlay();
				}
				recordIndicator.dismiss();
			}
		});
	}

	public void initClick(){

		mVolumeIv.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Recording needs both the audio and the storage permission. If either is missing,
				// the touch only requests them, which casts mContext to Activity.
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						released = false;
						start();
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
						if (!released) {
							voiceManager.stopVoiceRecord();
						}
					}
					// Returning true consumes ACTION_DOWN, so the later UP or CANCEL events of the
					// same gesture reach this listener.
					return true;
				} else {
					LXUtils.applyPermissionList((Activity) mContext,new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE},false);
					return true;
				}
			}
		});
	}

	public void start(){
		// The callbacks are registered again before every recording so that they update this
		// dialog's current views.
		voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {

			@Override
			public void recDoing(long seconds, String timeString) {
				recordedSeconds = seconds;
				mRecordHintTv.setText(timeString);

				if(seconds >= max_length){

					if(voiceManager != null){
						voiceManager.stopVoiceRecord();
						released = true;
					}
					ToastUtils.toastShort("最多录制"+max_length+"秒,录制已结束!");
				}
			}

			@Override
			public void recVoiceGrade(int voice) {
				voicLine.setVolume(voice);
			}

			@Override
			public void recStart(boolean startNew) {
				// While recording, play and complete stay hidden. recPause shows them again.
				iv_play.setVisibility(INVISIBLE);
				mIvComplete.setVisibility(INVISIBLE);
				iv_play.setImageResource(R.drawable.icon_continue_voice);
				tv_toast.setText("长按录音");
			}

			@Override
			public void recCancel() {
				iv_play.setVisibility(INVISIBLE);
				mIvComplete.setVisibility(INVISIBLE);
				iv_play.setImageResource(R.drawable.icon_continue_voice);
				tv_toast.setText("长按录音");
				mRecordHintTv.setText("00:00");
			}

			@Override
			public void recPause(String timeString) {
				iv_play.setVisibility(VISIBLE);
				mIvComplete.setVisibility(VISIBLE);
				tv_toast.setText("长按重新录音");
			}

			@Override
			public void recFinish(long seconds, String time, String path) {
				if(enRecordVoiceListener != null) {
					// The path is passed as both the file path and the file name.
					enRecordVoiceListener.onFinishRecord(seconds,path,path);
				}
			}
		});
		// Recordings are made under Constants.LX_PATH.
		voiceManager.startVoiceRecord(Constants.LX_PATH);
	}

	@Override
	public void onClick(View v) {

		// When not ready, the tap shows a toast and notifies the optional ossListener instead of
		// opening the dialog.
		if(!ossReady){
			ToastUtils.toastShort("初始化oss,请稍后!");
			if(ossListener != null){
				ossListener.onClickNotOk();
			}
		}else{
			startRecordDialog();
		}
	}

	onCheckOssListener ossListener;

	public void setOnCheckOssListener(onCheckOssListener l){
		this.ossListener = l;
	}


	public interface onCheckOssListener{
		public void onClickNotOk();
	}
}
