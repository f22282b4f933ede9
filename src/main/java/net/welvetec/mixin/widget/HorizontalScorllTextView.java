/*
 * Shows one line of text and scrolls it left when it is wider than the view. setText resets
 * everything, waits delayMillis, scrolls, then waits delayMillis again before the callback. The
 * two posted Runnables and the animator form that chain, and stop breaks it at whatever step it
 * has reached.
 */
package net.welvetec.mixin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * One-line text that scrolls left when it is wider than the view. The text stays delayMillis
 * before scrolling and delayMillis after it; scrolling plus waits take at most maxMillis. Then
 * Callback.onFinished is called.
 */
public class HorizontalScorllTextView extends AppCompatTextView {
    private ValueAnimator animator;
    private Callback callback;
    private long delayMillis, maxMillis;
    /**
     * Kept as a field so removeCallbacks can cancel the pending callback.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFinished();
            }
        }
    };
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            startScroll();
        }
    };

    public HorizontalScorllTextView(Context context) {
        this(context, null);
    }

    public HorizontalScorllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setText(CharSequence text, long delayMillis, long maxMillis, Callback callback) {
        // Cancels any earlier wait or animation, so a new text never receives the callback of the
        // one before.
        stop();
        this.delayMillis = delayMillis;
        this.maxMillis = maxMillis;
        this.callback = callback;
        setText(text);
        // The scroll position is reset so the new text starts at its first character.
        scrollTo(0, 0);
        postDelayed(scroll, delayMillis);
    }

    private void startScroll() {
        // Overflow is the text width minus the room between the paddings; zero or less means the
        // text fits.
        int overflow = (int) getPaint().measureText(getText().toString())
                - (getWidth() - getPaddingLeft() - getPaddingRight());
        if (overflow <= 0) {
            // Text that fits is not scrolled; after one wait the callback runs.
            postDelayed(finish, delayMillis);
            return;
        }
        // About 100 px a second, squeezed into what maxMillis leaves after both waits.
        long duration = Math.max(500, Math.min(overflow * 10L, maxMillis - 2 * delayMillis));
        animator = ValueAnimator.ofInt(0, overflow).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // scrollTo moves the text content inside the view, not the view itself.
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(finish, delayMillis);
            }
        });
        animator.start();
    }

    private void stop() {
        removeCallbacks(scroll);
        removeCallbacks(finish);
        if (animator != null) {
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // otherwise post the finish callback.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any pending callback or animation when the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    public interface Callback {
        void onFinished();
    }
}
