package net.welvetec.mixin.widget.stretch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ViewPager that can be pulled past its first page (STRETCH_LEFT) or its last page
 * (STRETCH_RIGHT). The pull moves the pages by half the finger's way and brings in the view set
 * for that side by setRefreshView; OnStretchListener hears the pulled distance while pulling, and
 * onRefresh then onRelease when the finger lifts. The pages then slide back.
 */
public class StretchPager extends ViewPager {
    public static final int STRETCH_LEFT = 1;
    public static final int STRETCH_RIGHT = 16;

    private View leftView, rightView;
    private OnStretchListener listener;
    private final int touchSlop;
    private float downX;
    private int type, distance, baseScrollX;

    public StretchPager(Context context) {
        this(context, null);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.listener = listener;
    }

    public void setRefreshView(View left, View right) {
        leftView = addSideView(left);
        rightView = addSideView(right);
    }

    private View addSideView(View view) {
        if (view == null) {
            return null;
        }
        // A centred decor view takes no room from the pages; onLayout moves it just outside.
        LayoutParams lp = new LayoutParams();
        lp.isDecor = true;
        lp.gravity = Gravity.CENTER;
        lp.width = LayoutParams.WRAP_CONTENT;
        addView(view, lp);
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (rightView != null) {
            rightView.setTranslationX((getWidth() + rightView.getWidth()) / 2f);
        }
        if (leftView != null) {
            leftView.setTranslationX(-(getWidth() + leftView.getWidth()) / 2f);
        }
    }

    /**
     * Starts a pull when the drag goes past the slop out of the first or last page.
     */
    private boolean startStretch(MotionEvent ev) {
        if (type != 0 || getAdapter() == null || getAdapter().getCount() == 0) {
            return type != 0;
        }
        float dx = ev.getX() - downX;
        if (dx < -touchSlop && rightView != null && getCurrentItem() == getAdapter().getCount() - 1) {
            type = STRETCH_RIGHT;
        } else if (dx > touchSlop && leftView != null && getCurrentItem() == 0) {
            type = STRETCH_LEFT;
        } else {
            return false;
        }
        baseScrollX = getScrollX();
        distance = 0;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            type = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startStretch(ev)) {
            return true;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            type = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && type == 0 && startStretch(ev)) {
            // The pager's own drag is cancelled; from here the pull is handled below.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (type == 0) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = type == STRETCH_RIGHT ? downX - ev.getX() : ev.getX() - downX;
                distance = (int) Math.max(0, pulled / 2);
                scrollTo(baseScrollX + (type == STRETCH_RIGHT ? distance : -distance), 0);
                if (listener != null) {
                    listener.onScrolled(type, distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int released = type;
                type = 0;
                if (listener != null) {
                    listener.onRefresh(released, distance);
                    listener.onRelease(released);
                }
                slideBack();
                break;
        }
        return true;
    }

    private void slideBack() {
        final int item = getCurrentItem();
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), baseScrollX).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A page change (for example to a page added on release) takes over the scroll.
                if (getCurrentItem() != item) {
                    animation.cancel();
                    return;
                }
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
