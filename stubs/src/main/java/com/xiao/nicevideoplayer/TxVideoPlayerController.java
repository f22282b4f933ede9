/*
 * Stand-in for TxVideoPlayerController (com.xiao.nicevideoplayer). Not the real package: it is not
 * served here. Written from the app's calls: the layer over a NiceVideoPlayer with a title at the
 * top and a play/pause bar at the bottom (hidden by setShowBottom(false)); a tap on the layer
 * plays or pauses the video.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {

    private final TextView mTitle;
    private final TextView mBottom;
    private NiceVideoPlayer mPlayer;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    public TxVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBottom = new TextView(context);
        mBottom.setTextColor(Color.WHITE);
        mBottom.setGravity(Gravity.CENTER);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        onPlayingChanged(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) return;
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mPlayer = player;
    }

    void onPlayingChanged(boolean playing) {
        mBottom.setText(playing ? "❚❚" : "▶");
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setShowBottom(boolean showBottom) {
        mBottom.setVisibility(showBottom ? VISIBLE : GONE);
    }
}
