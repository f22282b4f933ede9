/*
 * Lets any child of this layout be dragged freely with a ViewDragHelper. On release it animates
 * the child to the left or right screen edge, inset by a margin and kept clear of a band at the
 * bottom. The final left, top and child size are written into the shared FloatUtils singleton.
 * Touch events reach the helper through both intercept and touch handling, and computeScroll keeps
 * redrawing until the settle animation ends.
 */
package net.welvetec.mixin.widget.button;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class FloatFrameLayout extends FrameLayout {

    /**
     * Read once in init; edge snapping compares against the screen width, not this layout's own
     * width.
     */
    private int screenWidth;
    /**
     * Starts as 10 dp and becomes pixels in init; every constructor chains to the three-argument
     * one, so the conversion runs only once.
     */
    private int margin = 10;
    private ViewDragHelper dragHelper;

    public FloatFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public FloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        margin = DisplayUtil.dip2px(getContext(),margin);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every child can be captured, so any child, not just one, is draggable.
                return true;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper start a drag even on a clickable child, which
                // would otherwise consume the touch first.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // No clamping while dragging, so a child may be pulled partly off screen; bounds
                // are applied only on release.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }


            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int childWidth = releasedChild.getWidth();
                int childHeight = releasedChild.getHeight();

                int curLeft = releasedChild.getLeft();
                int curTop = releasedChild.getTop();

                int newLeft = margin;
                int newTop = curTop < margin ? margin : curTop;

                // Snap to the nearer horizontal edge of the screen
                if ((curLeft + childWidth / 2) > screenWidth / 2) {
                    newLeft = screenWidth - childWidth - margin;
                }

                // Keeps the child's bottom above a 50 dp band. Example: height 1920, band 150 px,
                // child 200, margin 30: a top of 1600 gives 1800 > 1770, so top becomes 1920 - 200
                // - 30 - 150 = 1540.
                if ((newTop + childHeight) > getHeight() - ViewUtils.dp2px(getContext(), 50.0F)) {
                    newTop = getHeight() - childHeight - margin - ViewUtils.dp2px(getContext(), 50.0F);
                }

                FloatUtils.get().curLeft = newLeft;
                FloatUtils.get().curTop = newTop;
                FloatUtils.get().viewWidth = childWidth;
                FloatUtils.get().viewHeight = childHeight;

                // Starts the settle scroll; the invalidate leads to computeScroll, which moves the
                // view frame by frame.
                dragHelper.settleCapturedViewAt(newLeft, newTop);
                invalidate();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // The helper sees every event, but the touch is reported as consumed only inside a child,
        // so touches on empty areas pass to views behind.
        return isTouchChildView(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call moves the view one step; redrawing until it returns false finishes the snap
        // animation.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private boolean isTouchChildView(MotionEvent event) {
        Rect hitRect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // getX/getY include any translation, so the hit box follows where the child is drawn.
            hitRect.set((int) childAt.getX(), (int) childAt.getY(), (int) childAt.getX() + childAt.getWidth(), (int) childAt.getY() + childAt.getHeight());
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }

}
