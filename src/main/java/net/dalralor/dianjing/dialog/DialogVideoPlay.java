/*
 * Full-screen dialog that plays one video in a JzvdStd player and hands back the playback position
 * when it closes. Callers build it, may register OnInterfaceListener, then call setUp with the URL
 * and a position to resume from. Playback runs through a proxy URL, with a thumbnail taken from
 * the video URL. Closing through either close control or back reports video_show.seekToInAdvance
 * to the listener and then releases all videos, while onStop and stopPlay only pause.
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.jzvd.JzvdStd;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

public class DialogVideoPlay extends Dialog implements View.OnClickListener {

    private View conentView;
    private Activity context;
    private ImageButton mBtnClose;
    private JzvdStd video_show;

    public DialogVideoPlay(Activity context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_video_play, null);
        //填充对话框的布局
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call just above must come before setContentView or the
        // framework throws; the full-screen flag is also applied before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(conentView);
        this.setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        mBtnClose = conentView.findViewById(R.id.close);
        video_show = conentView.findViewById(R.id.video_show);
        mBtnClose.setOnClickListener(this);

        conentView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The position is read before releaseAllVideos and is sent only if a listener was
        // registered.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (video_show != null) {
                    if (listener != null) {
                        listener.onCurrentPosition(video_show.seekToInAdvance);
                    }
                    video_show.releaseAllVideos();
                }
            }
        });
    }


    /**
     * mCurrentPosition becomes seekToInAdvance, so playback resumes there; if StringUtil.isNotNull
     * rejects the URL, only an error toast appears and the visible player stays idle.
     */
    public void setUp(String videoUrl, long mCurrentPosition) {
        video_show.setVisibility(View.VISIBLE);
        if (StringUtil.isNotNull(videoUrl)) {
            video_show.seekToInAdvance = mCurrentPosition;
            // The thumbnail URL is the video URL with Constants.OSS_VIDEO_SNAPSHOT appended.
            LXUtils.setImage(context, videoUrl+ Constants.OSS_VIDEO_SNAPSHOT, video_show.thumbImageView);
            // Playback uses the URL returned by the application's proxy rather than videoUrl
            // itself.
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(videoUrl);
            video_show.setUp(proxyUrl, "", 0);
            video_show.startDismissControlViewTimer();
            video_show.startVideo();

        } else {
            ToastUtils.toastShort("视频地址错误!");
        }
    }

//获取系统当前音量

    public float getStreamVolume() {

        // Returns the music stream volume as a fraction of its maximum; level 6 of a maximum of 15
        // gives 0.4.
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        float volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        return volumeLevel / audioMaxVolume;

    }





    @Override
    protected void onStop() {
        super.onStop();
        if (video_show != null) {
            // Leaving the screen pauses playback without releasing the player.
            video_show.goOnPlayOnPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }


    public void stopPlay() {
        if (video_show != null) {
            // Lets callers pause playback the same way onStop does.
            video_show.goOnPlayOnPause();
        }
    }


    /**
     * Optional; it must be set before the dialog closes for the position to be received.
     */
    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }


    public interface OnInterfaceListener {
        void onCurrentPosition(long currentPosition);
    }


}
