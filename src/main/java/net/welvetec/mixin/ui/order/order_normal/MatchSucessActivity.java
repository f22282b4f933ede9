/*
 * Plays a match-success video and, after two seconds, opens the peer chat screen for the account
 * id from the intent, then closes itself. A java.util.Timer fires on its own thread and posts the
 * switch to the UI thread. onDestroy cancels the timer.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.widget.CustomVideosView;

public class MatchSucessActivity extends BaseFullscreenActivity {
    CustomVideosView cus_video;

    private String order_no = "";
    private String im_group = "";
    private String accid = "";
    /**
     * This is created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_sucess);
        cus_video = (CustomVideosView) findViewById(R.id.cus_video);
        initVideo();
        try {
            // The extras are read after the video has started, but before the timer is scheduled.
            // A missing extra leaves the field null, not the empty default.
            order_no = getIntent().getStringExtra("order_no");
            im_group = getIntent().getStringExtra("im_group");
            accid = getIntent().getStringExtra("accid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
        // The Timer task runs off the main thread, so starting the activity and calling finish()
        // are posted through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageP2PActivity.start(MatchSucessActivity.this, accid);
                        finish();
                    }
                });
            }
        }, 2000);
    }

    private void initVideo() {
        try {
            // Loads a packaged raw video. A failure is only logged, and playback is still
            // attempted.
            cus_video.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.chase_success));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cus_video.start();
        // Restarting on completion loops the video until the activity leaves.
        cus_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                cus_video.start();
            }
        });
        cus_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Clears the background only once the first frame is rendered, so no blank
                        // frame shows before playback begins.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                            cus_video.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video whenever the activity returns to the foreground.
        cus_video.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a task that has not yet fired from opening the
        // chat after this screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
