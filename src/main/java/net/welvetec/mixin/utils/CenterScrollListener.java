/*
 * Snaps a RecyclerView laid out by OverFlyingLayoutManager so that an item ends up centred after
 * each scroll. Every scroll-state change is forwarded to the static
 * OverFlyingLayoutManager.onPageChangeListener. When scrolling stops off centre, the view
 * smooth-scrolls by getOffsetToCenter. onPageSelected fires only at an idle state that has no
 * offset left, or that ends this listener's own snap.
 */
package net.welvetec.mixin.utils;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    /**
     * True while a snap started here is running. It lets the idle state that ends the snap report
     * the page instead of measuring and snapping again. It is set only after smoothScrollBy
     * returns, and any drag or settle state clears it.
     */
    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Throws ClassCastException if the RecyclerView uses any other layout manager.
        OverFlyingLayoutManager manager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        OverFlyingLayoutManager.OnPageChangeListener onPageChangeListener = OverFlyingLayoutManager.onPageChangeListener;
        if (onPageChangeListener != null)
            onPageChangeListener.onPageScrollStateChanged(newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mAutoSet) {
                if (onPageChangeListener != null)
                    onPageChangeListener.onPageSelected(manager.getCurrentPosition());
                mAutoSet = false;
            } else {
                int dx = manager.getOffsetToCenter();
                if (dx != 0) {
                    if (manager.getOrientation() == OrientationHelper.VERTICAL) {
                        recyclerView.smoothScrollBy(0, dx);
                    } else {
                        recyclerView.smoothScrollBy(dx, 0);
                    }
                    mAutoSet = true;
                } else {
                    if (onPageChangeListener != null)
                        onPageChangeListener.onPageSelected(manager.getCurrentPosition());
                    mAutoSet = false;
                }
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mAutoSet = false;
        }
    }
}
