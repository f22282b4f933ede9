/*
 * Adds a scroll listener to a RecyclerView that passes up and down scrolls to an optional
 * callback. When auto-play is on, it picks the most visible child once scrolling stops and asks an
 * AdapterPostsRecycler adapter to play it. getVisibilityPercents gives the share of a view's
 * height that is on screen.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.widget.XRecyclerOnScrollListener;

/**
 * 视频
 */
public class VideoUtils {

    private static VideoUtils instance;

    private VideoUtils() {
    }

    public static VideoUtils get() {
        if (instance == null) {
            synchronized (VideoUtils.class) {
                if (instance == null) {
                    instance = new VideoUtils();
                }
            }
        }
        return instance;
    }

    public void setOnScrollListener(Context context, RecyclerView view, RecyclerView.Adapter adapter, int firstItem, boolean isAutoPlay, Callback callback) {

        // The 5dp threshold is converted to pixels before it is given to
        // XRecyclerOnScrollListener.
        view.addOnScrollListener(new XRecyclerOnScrollListener(view, ViewUtils.dp2px(context, 5)) {
            @Override
            protected void onScrollUp() {
                if (callback != null) {
                    callback.onScrollUp();
                }
            }

            @Override
            protected void onScrollDown() {
                if (callback != null) {
                    callback.onScrollDown();
                }
            }

            @Override
            protected void onScrollStopped(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount) {
                // With auto-play off, a stop does nothing, but the up and down callbacks still
                // fire.
                if (!isAutoPlay) {
                    return;
                }

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    //找到正在播放的item相对第一个item的偏移量
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemCurr = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    //正在播放
                    int maxVisible = 0;
                    View viewVisi = null;
                    // Child index len moves in step with adapter position i, starting at the first
                    // visible position, and a missing child aborts without playing anything. Ties
                    // keep the earlier item because the comparison is strict. If every child
                    // reports 0, viewVisi stays null and the incoming firstVisibleItem is passed
                    // on.
                    for (int i = firstVisibleItemCurr, len = 0; i <= lastVisibleItem; i++, len++) {

                        View view = recyclerView.getChildAt(len);
                        if (view == null) {
                            return;
                        }

                        int visible = getVisibilityPercents(view);
                        if (visible > maxVisible) {
                            maxVisible = visible;
                            viewVisi = view;
                            // firstItem is subtracted from the adapter position: position 3 with
                            // firstItem 1 gives 2.
                            firstVisibleItem = i - firstItem;
                        }

                    }
                    // Adapters of any other type get no play request.
                    if (adapter instanceof AdapterPostsRecycler) {
                        ((AdapterPostsRecycler) adapter).autoPlayItem(viewVisi, firstVisibleItem);
                    }
                }
            }
        });
    }

    public interface Callback {

        /**
         * 上滑
         */
        void onScrollUp();

        /**
         * 下滑
         */
        void onScrollDown();
    }

    /**
     * Example: with height 200 and the top 50 cut off, (200 - 50) * 100 / 200 = 75; with only the
     * top 80 showing, 80 * 100 / 200 = 40. A fully visible view gives 100.
     */
    public int getVisibilityPercents(View view) {

        int percents = 100;

        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        int height = view.getHeight();

        if (viewIsParticallyHidden(rect, height)) {
            // view is not fully visible
            if (rect.top > 0) {
                percents = (height - rect.top) * 100 / height;
            } else if (rect.bottom > 0 && rect.bottom < height) {
                percents = rect.bottom * 100 / height;
            }
        }

        return percents;
    }

    /**
     * A view counts as partly hidden unless its visible rect runs exactly from 0 to its height.
     */
    private boolean viewIsParticallyHidden(Rect r, int hight) {
        return r.top != 0 || r.bottom != hight;
    }
}
