package net.welvetec.mixin.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for a list with a LinearLayoutManager. A drag of more than threshold pixels
 * reports onScrollUp (content moves up) or onScrollDown; when scrolling stops, the first visible
 * position and the visible count go to onScrollStopped.
 */
public abstract class XRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final int threshold;
    private int distance;

    public XRecyclerOnScrollListener(RecyclerView recyclerView, int threshold) {
        this.recyclerView = recyclerView;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Sums the moves in one direction; a change of direction starts again.
        distance = (distance > 0) == (dy > 0) ? distance + dy : dy;
        if (distance > threshold) {
            distance = 0;
            onScrollUp();
        } else if (distance < -threshold) {
            distance = 0;
            onScrollDown();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        onScrollStopped(recyclerView, first, last - first + 1);
    }

    protected abstract void onScrollUp();

    protected abstract void onScrollDown();

    protected abstract void onScrollStopped(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount);
}
