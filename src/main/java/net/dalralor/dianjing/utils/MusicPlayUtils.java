/*
 * Plays one voice clip at a time from a URL through a single static player shared by all callers,
 * and swaps play/playing icons and starts or stops an AnimationDrawable background on the views
 * passed in. Call getInstance first, because it creates the player and playMusic uses that player
 * without a null check. normalPlayMusic works as a toggle and saves the views of the clip it last
 * started, so that a later stop can reset them. playMusic instead compares the list positions the
 * caller passes to decide whether to stop, restart or switch. Each start replaces the single
 * completion listener, so only the latest views are reset when a clip ends.
 */
package net.dalralor.dianjing.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import java.io.IOException;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class MusicPlayUtils {

    private static MusicPlayUtils mInstance;
    private static ManagedMediaPlayer mediaPlayer;
    /** Views of the clip last started by normalPlayMusic. */
    private static ImageView lastPlayImage;
    private static ImageView lastAnimView;

    /**
     * Builds the instance and the player together on the first call; later calls return the same
     * instance and leave the player alone.
     */
    public static MusicPlayUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MusicPlayUtils();
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return mInstance;
    }

    /**
     * 普通播放器
     */
    public void normalPlayMusic(final ImageView playImage, final ImageView animView, String voice_url, final Callback callback) {
        // A URL that StringUtil.isNull rejects shows a toast and returns before the player is
        // touched, so any current playback keeps going.
        if (StringUtil.isNull(voice_url)) {
            ToastUtils.toastShort("音频不存在!");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // While anything is playing, a call only stops it and returns without loading voice_url,
        // so switching to another clip takes a second call. Both the views passed now and the
        // views saved from the last start are reset, since the playing clip may belong to either.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (callback != null)
                callback.onStop();
            if (animView != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                if (animationDrawable != null)
                    animationDrawable.stop();
            }

            if (playImage != null)
                playImage.setImageResource(R.mipmap.ic_voice_play);
            if (lastAnimView != null) {
                AnimationDrawable lastAnimation = (AnimationDrawable) lastAnimView.getBackground();
                if (lastAnimation != null)
                    lastAnimation.stop();
            }
            if (lastPlayImage != null)
                lastPlayImage.setImageResource(R.mipmap.ic_voice_play);
            // Returning here skips the bookkeeping below, so lastPlayImage and lastAnimView still
            // point at the stopped clip's views.
            return;

        } else {
            // reset returns the player to the idle state, which setDataSource requires after an
            // earlier clip.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voice_url);
                // Preparation runs in the background; icon and animation change only in
                // onPrepared, so nothing visible changes while the stream buffers.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        if (callback != null)
                            callback.onStart();

                        if (animView != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                            if (animationDrawable != null)
                                animationDrawable.start();
                        }
                        if (playImage != null)
                            playImage.setImageResource(R.mipmap.ic_voice_play_ing);
                    }
                });
            } catch (IOException e) {
                // A failed setDataSource is only logged, and no callback fires; the views below
                // are still saved as the last ones.
                e.printStackTrace();
            }
        }


        lastPlayImage = playImage;
        lastAnimView = animView;
        // Replaces the completion listener left by any earlier call, so only this call's views and
        // callback are reset when the clip ends on its own.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (callback != null)
                    callback.onStop();
                if (animView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                }

                if (playImage != null)
                    playImage.setImageResource(R.mipmap.ic_voice_play);
            }
        });

    }

    public void normalStopMusic(ImageView animView, ImageView playIcon) {
        if (mediaPlayer != null)
            mediaPlayer.stop();
        if (animView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
            if (animationDrawable != null)
                animationDrawable.stop();
        }

        if (playIcon != null)
            playIcon.setImageResource(R.mipmap.ic_voice_play);

    }


    /**
     * When position equals currentPosition, the tap is on the clip started last. Example: 3 and 3
     * while playing stops it; 3 and 3 while stopped restarts voice_url and resets secondIcon
     * later; 4 and 3 stops oldAnim, resets secondIcon, marks playIcon as playing, then switches.
     */
    public void playMusic(ImageView playIcon, ImageView secondIcon, ImageView animView, ImageView oldAnim, String voice_url, int position, int currentPosition) {


        if (position == currentPosition) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (animView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                }

                if (playIcon != null)
                    playIcon.setImageResource(R.mipmap.ic_voice_play);
                return;
            } else {
                // Same row while stopped: secondIcon becomes the icon to reset on error or
                // completion, and no icon is set to playing here.
                playIcon = secondIcon;
            }
        } else {
            if (oldAnim != null) {
                AnimationDrawable oldAnimationDrawable = (AnimationDrawable) oldAnim.getBackground();
                if (oldAnimationDrawable != null) {
                    oldAnimationDrawable.stop();
                }
            }
            if (secondIcon != null) {
                secondIcon.setImageResource(R.mipmap.ic_voice_play);
            }
            if (playIcon != null) {
                playIcon.setImageResource(R.mipmap.ic_voice_play_ing);
            }
            //播放新的音频的时候停掉旧的控件

            mediaPlayer.stop();
        }
        mediaPlayer.reset();//把各项参数恢复到初始状态
        try {
            mediaPlayer.setDataSource(voice_url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    if (animView != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                        if (animationDrawable != null)
                            animationDrawable.start();
                    }
                }
            });
        } catch (IOException e) {
            // Only an IOException from setDataSource gets here; the icon goes back to play, and
            // the animation was never started, so it needs no stop.
            e.printStackTrace();
            if (playIcon != null)
                playIcon.setImageResource(R.mipmap.ic_voice_play);
        }


        // A final copy is needed because playIcon is reassigned above and the anonymous listener
        // can capture only effectively final locals.
        final ImageView currentIcon = playIcon;

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (animView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                }
                if (currentIcon != null)
                    currentIcon.setImageResource(R.mipmap.ic_voice_play);
            }
        });
    }

    /**
     * Stops the shared player whatever clip it holds and resets only the two given views, the same
     * as normalStopMusic.
     */
    public void stopMusic(ImageView animView, ImageView playIcon) {
        if (mediaPlayer != null)
            mediaPlayer.stop();
        if (animView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
            if (animationDrawable != null)
                animationDrawable.stop();
        }

        if (playIcon != null)
            playIcon.setImageResource(R.mipmap.ic_voice_play);
    }

    /**
     * Used only by normalPlayMusic: onStart fires once playback begins after preparation, and
     * onStop fires both on a toggle-off and when a clip finishes.
     */
    public interface Callback {
        void onStart();

        void onStop();
    }
}
