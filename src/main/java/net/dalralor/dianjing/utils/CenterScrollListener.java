/*
 * Snaps a RecyclerView laid out by OverFlyingLayoutManager so an item ends centered, and reports
 * scroll-state and page-selected events to that manager's static listener. When scrolling goes
 * idle off center, it starts a smooth scroll by the offset and sets mAutoSet. While mAutoSet is
 * true, an idle state reports onPageSelected without measuring again. Dragging or settling clears
 * the flag.
 */
package net.dalralor.dianjing.utils;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    private boolean mAutoSet = false; //自動的



    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The RecyclerView must use OverFlyingLayoutManager, or this cast throws.
        OverFlyingLayoutManager manager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        OverFlyingLayoutManager.OnPageChangeListener callback = OverFlyingLayoutManager.onPageChangeListener;
        if (callback != null)
            callback.onPageScrollStateChanged(newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (mAutoSet) {
                if (callback != null)
                    callback.onPageSelected(manager.getCurrentPosition());

                mAutoSet = false;
            } else {
                int dx = manager.getOffsetToCenter();
                if (dx != 0) {
                    // 1 matches RecyclerView's VERTICAL constant, so the offset is applied to y;
                    // any other value moves along x.
                    if(manager.getOrientation() == 1)
                        recyclerView.smoothScrollBy(0, dx);
                    else
                        recyclerView.smoothScrollBy(dx, 0);
                    mAutoSet = true;
                } else {
                   if (callback != null)
                        callback.onPageSelected(manager.getCurrentPosition());

                    mAutoSet = false;
                }
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mAutoSet = false;
        }
    }



}
