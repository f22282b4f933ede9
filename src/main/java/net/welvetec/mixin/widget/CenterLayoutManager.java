/*
 * Makes smooth scrolls bring the target item to the middle of the list, and reports the item
 * nearest the middle once scrolling stops.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager whose smooth scroll brings the item to the centre of the list. When a scroll
 * stops, the position of the item nearest the centre goes to OnInterfaceListener.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private OnInterfaceListener listener;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // The view centre is moved onto the box centre, and snapPreference is ignored. For
            // example, with the box at 0..1000 (centre 500) and the view at 700..900 (centre 800),
            // the result is -300, which moves the view 300px back.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Offset that puts the view's centre on the box's centre.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        // The scroller is created for each call, so it targets only this position.
        startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The nearest item is searched for only once scrolling is idle, a listener exists and
        // children are laid out; getPosition would otherwise have no child to use.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null || getChildCount() == 0) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // The middle is half the layout manager's full width or height, with padding not
        // subtracted.
        int center = (horizontal ? getWidth() : getHeight()) / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decorated edges include item decorations, so the midpoint is that of the whole slot.
            int mid = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
            // Because the comparison is strict, on a tie the child that comes earlier in the list
            // is kept.
            if (Math.abs(mid - center) < best) {
                best = Math.abs(mid - center);
                nearest = child;
            }
        }
        listener.onScrollPosition(getPosition(nearest));
    }

    public interface OnInterfaceListener {
        void onScrollPosition(int position);
    }
}
