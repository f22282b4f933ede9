// Stand-in for cn.jzvd.JzvdStd of the app's own modified JiaoZiVideoPlayer. The app calls members that
// the served jiaozivideoplayer 7.0.5 lacks (setThumb(String), and the Jzvd.Callback it reports clicks
// to), so that library cannot be used. Written from the callers (AdapterPostsRecycler,
// MomentsPostDetailActivity, DialogVideoPlay): the Jzvd player with a thumb image, shown until the
// video plays, and a start button that reports onClickStart and then plays or pauses. A click on the
// video reports onClickScreen; with no Callback it shows the start button again.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class JzvdStd extends Jzvd {

    public ImageView thumbImageView;
    private ImageView startButton;

    private final Runnable dismissControl = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                startButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickStart();
                }
                if (state == STATE_PLAYING) {
                    pauseVideo();
                } else {
                    autoPlayVideo();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickScreen();
                } else {
                    startButton.setVisibility(View.VISIBLE);
                    startDismissControlViewTimer();
                }
            }
        });
    }

    public void setThumb(String url) {
        Glide.with(getContext()).load(url).into(thumbImageView);
    }

    /**
     * Hides the start button a while after playing starts.
     */
    public void startDismissControlViewTimer() {
        removeCallbacks(dismissControl);
        postDelayed(dismissControl, 2500);
    }

    @Override
    void onStateChanged() {
        thumbImageView.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING
                ? View.VISIBLE : View.GONE);
        startButton.setVisibility(View.VISIBLE);
        startButton.setImageResource(state == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == STATE_PLAYING) {
            startDismissControlViewTimer();
        }
    }
}
