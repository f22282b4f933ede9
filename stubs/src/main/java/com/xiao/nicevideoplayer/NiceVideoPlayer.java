/*
 * Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer). Not the real package: it is not served
 * here. Written from the app's calls: a view that plays the url given to setUp with a MediaPlayer
 * drawing on a TextureView once start() is called, with its TxVideoPlayerController laid over it.
 * NiceVideoPlayerManager keeps one player playing at a time and releases it.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Plays only through the platform MediaPlayer, keeps no playback states, and has no full-screen or
 * small-window modes, all of which the library's player offers. Here start() also resumes a paused
 * video. Every start, pause, completion or release passes the controller a single playing flag.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView mTextureView;
    private TxVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        if (mMediaPlayer != null && url != null && !url.equals(mUrl)) {
            release();
        }
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller.getParent() != null) {
            ((android.view.ViewGroup) controller.getParent()).removeView(controller);
        }
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            onPlayingChanged();
            return;
        }
        if (mUrl == null) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                onPlayingChanged();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayingChanged();
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            onPlayingChanged();
        }
    }

    boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            onPlayingChanged();
        }
    }

    private void onPlayingChanged() {
        if (mController != null) mController.onPlayingChanged(isPlaying());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
