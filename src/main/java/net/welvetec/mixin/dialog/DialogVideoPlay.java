/*
 * Plays a video in a full-screen dialog using a JzvdStd player. setUp seeds the start position,
 * loads a cover image, routes the URL through the application's caching proxy and starts playback.
 * Stopping the dialog pauses the player, and dismissing it hands the player's seekToInAdvance
 * value to the listener before releasing all videos, so a caller can resume from there.
 */
package net.welvetec.mixin.dialog;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 类描述：视频全屏显示
 */
public class DialogVideoPlay extends Dialog implements View.OnClickListener{

    private View conentView;
    private ImageButton mBtnClose;
    private JzvdStd video_show;
    private Activity context;
    /**
     * Optional; when null, no position is reported on dismiss.
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener{
        void onCurrentPosition(long position);
    }

    public DialogVideoPlay(Activity context) {
        super(context, R.style.CustomProgressDialog);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_video_play, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(conentView);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mBtnClose = conentView.findViewById(R.id.close);
        video_show = conentView.findViewById(R.id.video_show);
        mBtnClose.setOnClickListener(this);
        // Both the close button and btn_left dismiss the dialog, which triggers the dismiss
        // listener below.
        conentView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //关闭时回传当前播放位置并释放播放器
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(video_show != null){
                    if(listener != null){
                        listener.onCurrentPosition(video_show.seekToInAdvance);
                    }
                    video_show.releaseAllVideos();
                }
            }
        });
    }

    public void setUp (String url_mp4,long currentPosition)    {
        video_show.setVisibility(View.VISIBLE);
        // A URL that StringUtil.isNotNull rejects only shows an error toast, leaving the player
        // visible but not started.
        if(StringUtil.isNotNull(url_mp4)){

            //开始播放的位置
            video_show.seekToInAdvance = currentPosition;
            //封面
            LXUtils.setImage(context, url_mp4 + Constants.OSS_VIDEO_SNAPSHOT, video_show.thumbImageView);
            //对视频做代理缓存
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(url_mp4);
            //设置播放界面，其中包含3个参数
            video_show.setUp(proxyUrl, "", 0);
            //进度条开启自动隐藏
            video_show.startDismissControlViewTimer();
            //播放视频
            video_show.startVideo();
        }else{
            ToastUtils.toastShort("视频地址错误!");
        }
    }

    /**
     * Returns the music stream volume as a fraction of its maximum; for example level 5 of 15
     * gives about 0.33.
     */
    public float getStreamVolume() {
        AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    @Override
    protected void onStop() {
        // Pauses without releasing whenever the dialog stops; release happens only on dismiss.
        super.onStop();
        if(video_show != null){
            video_show.goOnPlayOnPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Pauses playback while keeping the player set up.
     */
    public void stopPlay(){
        if(video_show != null){
            video_show.goOnPlayOnPause();
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
}
