/*
 * Lays out items in a row or column and, through a PagerSnapHelper attached when the RecyclerView
 * joins the window, makes scrolling settle on one item at a time. Each scroll call stores its
 * signed distance in drift, and a child leaving the window is reported as released, with drift's
 * sign as the direction. When scrolling turns idle, the snapped view's position is compared with
 * lastSelected, and a change is reported as a selection. The listener must be set before the first
 * page is attached, or onInitComplete is not reported.
 */
package net.welvetec.mixin.widget.viewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that turns a RecyclerView into a pager: one item per page, snapped by a
 * PagerSnapHelper. OnViewPagerListener hears when the first page is laid out, when a page is left
 * and when a page is selected.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /**
     * Last dx or dy asked of a scroll, so its sign gives the direction of the latest scroll; it is
     * 0 before any scroll, so a release then counts as forward.
     */
    private int drift;
    /**
     * -1 means no page is known yet; the first attached child replaces it.
     */
    private int lastSelected = -1;
    /**
     * Kept so that onDetachedFromWindow removes the same instance that was added.
     */
    private RecyclerView.OnChildAttachStateChangeListener childListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        childListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // The first page laid out ends the set-up.
                if (listener != null && lastSelected == -1 && getChildCount() == 1) {
                    // Recording the first page stops this branch from running again, and the first
                    // idle scroll that stays on this page reports nothing.
                    lastSelected = getPosition(child);
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    // After a scroll with dy = +12 a detached child is reported with true; after
                    // dy = -12, with false.
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        };
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, because while dragging or settling the snapped view can
        // still change.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null || recyclerView == null) {
            return;
        }
        View view = snapHelper.findSnapView(this);
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        if (position != lastSelected) {
            lastSelected = position;
            // With 5 items, settling on position 4 reports true as the last-page flag; settling
            // back on the same page reports nothing.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before super, so drift holds the requested distance, not the distance consumed.
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
