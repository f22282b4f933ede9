/*
 * Stand-in for SVGAImageView of SVGAPlayer (com.opensource.svgaplayer). Not the real package: it
 * is not served here, and its entities can't be decoded without it (see SVGAParser). An ImageView
 * that keeps whatever image it was given and runs the animation's timing: startAnimation()
 * marks it animating and shows one solid shape until it stops; for a finite number of loops it
 * calls the callback's onStep for the end (percentage 1.0) and onFinished after one second per loop; loops of 0 or less (endless) run until stopAnimation(). Fill mode and
 * clearing after stop change nothing, as there is no frame to keep or clear.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private static final long LOOP_MILLIS = 1000;

    public enum FillMode {
        Backward, Forward
    }

    private final Paint mShape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private int mLoops;
    private boolean mAnimating;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mAnimating = false;
            invalidate();
            if (mCallback != null) {
                mCallback.onStep(0, 1.0);
                mCallback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShape.setColor(Color.argb(160, 155, 89, 246));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimating) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, mShape);
        }
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
    }

    public void setFillMode(FillMode fillMode) {
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        if (mVideoItem == null) {
            return;
        }
        removeCallbacks(mFinish);
        mAnimating = true;
        invalidate();
        if (mLoops > 0) {
            postDelayed(mFinish, mLoops * LOOP_MILLIS);
        }
    }

    /** Shows the given frame; with andPlay it starts the animation from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(mFinish);
        mAnimating = false;
        invalidate();
    }
}
