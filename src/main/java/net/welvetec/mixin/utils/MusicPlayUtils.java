/*
 * Plays one audio url at a time through a single static ManagedMediaPlayer and keeps the supplied
 * ImageViews in step: a background AnimationDrawable runs while audio plays, and an icon switches
 * between the play and playing images. normalPlayMusic works as a toggle with an optional
 * Callback, while playMusic compares list positions to decide whether to stop the current clip or
 * switch to another. The stop methods halt the player and reset the views they are given. Because
 * the player is shared, starting any clip replaces whatever was loaded before.
 */
package net.welvetec.mixin.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import java.io.IOException;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class MusicPlayUtils  {


    private static MusicPlayUtils mInstance;
    /**
     * Created together with the instance in getInstance; static, so every caller drives the same
     * player.
     */
    private static ManagedMediaPlayer mediaPlayer;
    /** Views of the clip last started by normalPlayMusic. */
    private static ImageView lastImageView;
    private static ImageView lastView;

    /**
     * Creates the instance and its player, set to the music stream, on first call.
     */
    public static MusicPlayUtils getInstance() {
        if (null == mInstance) {
            mInstance = new MusicPlayUtils();
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return mInstance;
    }


    /**
     * The url is loaded asynchronously; onPrepared starts it, fires callback.onStart, starts
     * view's animation and shows the playing icon on imageView. An empty url only shows a toast.
     */
    public void normalPlayMusic(ImageView imageView, ImageView view, String url, Callback callback) {
        if (StringUtil.isNull(url)) {
            ToastUtils.toastShort("音频不存在!");
            return;
        }
        // Lets this method work even if the static player has not been created yet.
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // Any playing clip is stopped, even one started for another url, and this call returns
        // without starting url. The views of the stopped clip are restored too.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

            if(null != callback)
                callback.onStop();

            if(null != view) {
                AnimationDrawable mAnimationD = (AnimationDrawable) view.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                if (null != mAnimationD)
                    mAnimationD.stop();
            }

            if(null != imageView)
                imageView.setImageResource(R.mipmap.ic_voice_play);
            if(null != lastView) {
                AnimationDrawable lastAnimation = (AnimationDrawable) lastView.getBackground();
                if (null != lastAnimation)
                    lastAnimation.stop();
            }
            if(null != lastImageView)
                lastImageView.setImageResource(R.mipmap.ic_voice_play);
            return;
        }

        // reset returns the player to idle so that a new data source can be set after a stop or a
        // completion.
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    if(null != callback)
                        callback.onStart();

                    if(null != view){
                        AnimationDrawable mAnimationDD = (AnimationDrawable) view.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                        if (null != mAnimationDD)
                            mAnimationDD.start();
                    }

                    if(null != imageView)
                        imageView.setImageResource(R.mipmap.ic_voice_play_ing);
                }
            });
        } catch (IOException e) {
            // When loading fails nothing starts and the views are left as they are, but the
            // last-view fields below are still updated.
            e.printStackTrace();
        }

        // Saved so that the next call, if it finds audio playing, can restore these views even
        // when it is given different ones.
        lastImageView = imageView;
        lastView = view;
        // On a natural end, this reverses what onPrepared did: callback.onStop, the animation
        // stops and the play icon returns.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(null != callback)
                    callback.onStop();

                if(null != view) {
                    AnimationDrawable mAnimationDDD = (AnimationDrawable) view.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                    if (null != mAnimationDDD)
                        mAnimationDDD.stop();
                }

                if(null != imageView)
                    imageView.setImageResource(R.mipmap.ic_voice_play);
            }
        });
    }

    /**
     * Stops without reset; the first argument is the animated view and the second is the icon set
     * back to the play image.
     */
    public void normalStopMusic(ImageView View, ImageView view) {
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }

        if(null != View) {
            AnimationDrawable mAnimationD = (AnimationDrawable) View.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
            if (null != mAnimationD)
                mAnimationD.stop();
        }
        if(null != view)
            view.setImageResource(R.mipmap.ic_voice_play);
    }


    public void playMusic(ImageView btnPlay, ImageView iconSrc, ImageView ivAmination, ImageView currentImageView,String audioSrc ,int position, int playingposition) {
        // For the same position the call toggles: playing audio is stopped and btnPlay is reset,
        // otherwise the clip restarts. For another position, currentImageView's animation is
        // stopped and iconSrc is reset before btnPlay shows the playing icon.
        if(position == playingposition){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                if(null != ivAmination) {
                    AnimationDrawable mAnimationD = (AnimationDrawable) ivAmination.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                    if (null != mAnimationD)
                        mAnimationD.stop();
                }
                if(null != btnPlay)
                    btnPlay.setImageResource(R.mipmap.ic_voice_play);
                return;
            } else {
                // On a restart of the same position, iconSrc takes btnPlay's place, so it is the
                // view reset on a load error or on completion.
                btnPlay = iconSrc;
            }
        }else{
            if(null != currentImageView) {
                AnimationDrawable mAnimationDD = (AnimationDrawable) currentImageView.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                if (null != mAnimationDD)
                    mAnimationDD.stop();
            }
            if(null != iconSrc)
                iconSrc.setImageResource(R.mipmap.ic_voice_play);

            if(null != btnPlay)
                btnPlay.setImageResource(R.mipmap.ic_voice_play_ing);

            // The earlier clip stops here; reset below then readies the player for audioSrc.
            mediaPlayer.stop();
        }



        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(audioSrc);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if(null != ivAmination) {
                        AnimationDrawable mAnimationDD = (AnimationDrawable) ivAmination.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                        if (null != mAnimationDD)
                            mAnimationDD.start();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if(null != btnPlay)
                btnPlay.setImageResource(R.mipmap.ic_voice_play);
        }

        // Copied to a final local because btnPlay is reassigned above and the anonymous listener
        // may capture only an effectively final value.
        final ImageView playButton = btnPlay;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(null != ivAmination) {
                    AnimationDrawable mAnimationDDD = (AnimationDrawable) ivAmination.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
                    if (null != mAnimationDDD)
                        mAnimationDDD.stop();
                }

                if(null != playButton)
                    playButton.setImageResource(R.mipmap.ic_voice_play);
            }
        });

    }

    /**
     * Same steps as normalStopMusic, with the animated view first and the button second.
     */
    public void stopMusic(ImageView ivAmination,ImageView btnPlay) {
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
        if(null != ivAmination) {
            AnimationDrawable mAnimationD = (AnimationDrawable) ivAmination.getBackground();// 通过ImageView对象拿到背景显示的AnimationDrawable
            if (null != mAnimationD)
                mAnimationD.stop();
        }
        if(null != btnPlay)
            btnPlay.setImageResource(R.mipmap.ic_voice_play);
    }


     /**
      * Told by normalPlayMusic when playback starts after preparing, and when it stops on a second
      * call or at the end.
      */
     public interface  Callback{
        public void onStart();
        public void onStop();
    }

}
