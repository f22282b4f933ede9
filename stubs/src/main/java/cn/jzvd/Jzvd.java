// Stand-in for cn.jzvd.Jzvd of the app's own modified JiaoZiVideoPlayer. The app calls members that
// the served jiaozivideoplayer 7.0.5 lacks (Jzvd.Callback with onClickStart/onClickScreen,
// setCallback, autoPlayVideo, pauseVideo, the field id_2), so that library cannot be used. Written
// from the callers (AdapterPostsRecycler, MomentsPostDetailActivity, DialogVideoPlay): a FrameLayout
// with a TextureView and a MediaPlayer that plays the url given to setUp. state 4 means playing;
// seekToInAdvance is where playing starts and follows the position while it plays. One player
// plays at a time: starting one releases the current one.
package cn.jzvd;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 4;
    static final int STATE_PAUSE = 5;
    static final int STATE_COMPLETE = 6;
    static final int STATE_ERROR = 7;

    static Jzvd current;

    /**
     * Clicks on the player: the start button and the video area.
     */
    public interface Callback {
        void onClickStart();

        void onClickScreen();
    }

    public int state = STATE_NORMAL;
    public int id_2;
    public long seekToInAdvance;

    protected Callback callback;
    protected String url;
    private MediaPlayer mediaPlayer;
    private Surface surface;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING && mediaPlayer != null) {
                seekToInAdvance = mediaPlayer.getCurrentPosition();
                postDelayed(this, 300);
            }
        }
    };

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A new url releases what this player held; the title and screen are not used.
     */
    public void setUp(String url, String title, int screen) {
        if (url != null && url.equals(this.url)) {
            return;
        }
        release();
        this.url = url;
    }

    public void startVideo() {
        if (current != null && current != this) {
            current.release();
        }
        release();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekToInAdvance > 0 && seekToInAdvance < mp.getDuration()) {
                    mp.seekTo((int) seekToInAdvance);
                }
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seekToInAdvance = 0;
                setState(STATE_COMPLETE);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    /**
     * Plays from seekToInAdvance, or goes on where it was paused.
     */
    public void autoPlayVideo() {
        if (state == STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state != STATE_PLAYING && state != STATE_PREPARING) {
            startVideo();
        }
    }

    public void pauseVideo() {
        if (state == STATE_PLAYING && mediaPlayer != null) {
            seekToInAdvance = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            setState(STATE_PAUSE);
        }
    }

    /**
     * Pauses the player that plays now.
     */
    public static void goOnPlayOnPause() {
        if (current != null) {
            current.pauseVideo();
        }
    }

    /**
     * Stops and releases the player that plays now; its position stays in seekToInAdvance.
     */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    void release() {
        if (current == this) {
            current = null;
        }
        if (mediaPlayer != null) {
            if (state == STATE_PLAYING) {
                seekToInAdvance = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        this.state = state;
        if (state == STATE_PLAYING) {
            removeCallbacks(progress);
            post(progress);
        }
        onStateChanged();
    }

    /**
     * Called after each change of state, for the controls.
     */
    void onStateChanged() {
    }
}
