/*
 * A staggered grid layout manager whose vertical scrolling can be switched off at runtime through
 * a flag that defaults to on.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class LXStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean isScrollEnabled = true;

    public LXStaggeredGridLayoutManager(int orientation, int spanCount) {
        super(orientation, spanCount);
    }

    public LXStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stores the flag read by canScrollVertically. The RecyclerView's own nested scrolling
     * setting is left unchanged.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag and a vertical orientation in the superclass, so
        // a horizontal grid still reports false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
