/*
 * Turns horizontal drags into a translation of the top child over the right-aligned hidden child.
 * onInterceptTouchEvent watches the gesture and claims it once it is clearly horizontal.
 * onTouchEvent then moves the row, clamped to the hidden width, and on release calls setStatus,
 * which moves to the end position and fires the listener. downX and startTrans are shared between
 * the two touch methods. With fewer than two children, intercepting returns false, touches go to
 * the default handling and setStatus returns at once.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑删除的列表项. The first child is the hidden part (buttons), laid at the right edge; the second
 * child is the row on top of it. Dragging the row left opens it by the hidden part's width;
 * releasing snaps it open or closed and tells the OnSwipeStatusListener.
 */
public class SwipeListLayout extends FrameLayout {
    public enum Status {Open, Close}

    /**
     * Changes only through setStatus; a drag updates it only when the finger is released.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private float downX, downY, startTrans;
    private boolean dragging;
    private final int touchSlop;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    private View hidden() {
        return getChildAt(0);
    }

    private View row() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View hidden = hidden();
            int w = hidden.getMeasuredWidth();
            // FrameLayout places children at the left, so after the normal layout the hidden view
            // is moved to the right edge, where the row uncovers it.
            hidden.layout(getWidth() - w, 0, getWidth(), hidden.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Also set here because, when a child took the DOWN, onTouchEvent first sees a
                // later MOVE and measures from these values.
                startTrans = row().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Claims the gesture only after it moves past the touch slop and more sideways
                // than vertically, then asks the parent not to intercept the rest of it.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        int max = hidden().getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTrans = row().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to [-max, 0]. With max 200 and start 0, a 150px leftward drag gives
                // -150, while a rightward drag stays at 0.
                float trans = Math.max(-max, Math.min(0, startTrans + ev.getX() - downX));
                row().setTranslationX(trans);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With max 200, a release at -150 passes -100 and snaps open to -200, and a
                // release at -80 snaps back to 0.
                dragging = false;
                // Past half of the hidden width it opens, otherwise it closes.
                setStatus(row().getTranslationX() < -max / 2f ? Status.Open : Status.Close, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setStatus(Status status, boolean smooth) {
        if (getChildCount() < 2) {
            return;
        }
        // Opening shifts the row left by exactly the hidden view's current width.
        float target = status == Status.Open ? -hidden().getWidth() : 0;
        // The start callbacks fire on every call, even when the status stays the same;
        // onStatusChanged below fires only on a real change.
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        if (smooth) {
            row().animate().translationX(target).setDuration(200).start();
        } else {
            row().setTranslationX(target);
        }
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }
}
