package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager inside another pager (and a drawer). While this pager can still turn in the direction
 * of the drag, the outer pager and drawer are told not to intercept; at its first or last page the
 * drag goes to them.
 */
public class ChildViewPager extends XViewPager {
    private ViewPager viewPager;
    private ViewGroup viewParent;
    private float downX;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setViewParent(ViewGroup viewParent) {
        this.viewParent = viewParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                disallowParent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
                // Dragging right on the first page, or left on the last, belongs to the parents.
                boolean atEdge = (dx > 0 && getCurrentItem() == 0) || (dx < 0 && getCurrentItem() >= last);
                disallowParent(!atEdge);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowParent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(disallow);
        }
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
