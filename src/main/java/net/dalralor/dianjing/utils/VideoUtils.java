/*
 * Attaches a scroll listener to a RecyclerView list. The listener forwards scroll direction to an
 * optional Callback. When auto play is on, it also picks the visible row showing the largest share
 * of its height and passes that row to AdapterPostsRecycler.autoPlayItem. That share comes from
 * getVisibilityPercents, which reads the row's local visible rectangle.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.dalralor.dianjing.adapter.AdapterPostsRecycler;
import net.dalralor.dianjing.widget.XRecyclerOnScrollListener;

/**
 * Description : 视频工具
 */

public class VideoUtils {
    private static VideoUtils instance;

    private VideoUtils(){
        super();
    }

    public static VideoUtils get(){
        if (instance==null) {
            synchronized (VideoUtils.class){
                if (instance==null){
                    instance = new VideoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The listener gets the list and a distance of 5dp converted to pixels. The layout manager
     * must be a LinearLayoutManager, because it is cast on every auto-play pass.
     */
    public void setOnScrollListener(Context context, RecyclerView recyclerView, RecyclerView.Adapter mAdapter, final int headerCount, final boolean isAutoPlay, final Callback callback){
        recyclerView.addOnScrollListener(new XRecyclerOnScrollListener(recyclerView, ViewUtils.dp2px(context, 5.0F)) {
            @Override
            protected void onScrollUp2() {
                if (callback!=null) {
                    callback.onScrollUp();
                }
            }

            @Override
            protected void onScrollDown2() {
                if (callback!=null) {
                    callback.onScrollDown();
                }
            }

            @Override
            protected void autoPlayVisibleItem(RecyclerView recyclerView, int dx, int dy) {
                // Scroll-direction callbacks still fire when auto play is off; only the selection
                // is skipped.
                if (!isAutoPlay) return;
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                }

                View scrollViewItem = null;
                // 没有可见比例大于0的项时，position 保持为 dx
                int maxPercent = 0, position = dx;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 遍历可见项，找出显示比例最大的view
                for (int i = layoutManager.findFirstVisibleItemPosition(), index = 0; i <= layoutManager.findLastVisibleItemPosition(); i++, index++) {
                    // The loop assumes child index 0 is the first visible adapter position. The
                    // index counts children while i counts adapter positions.
                    View view = recyclerView.getChildAt(index);
                    // A missing child ends the pass without telling the adapter anything.
                    if (view == null) return;

                    int visibilityPercents = VideoUtils.this.getVisibilityPercents(view);
                    // The comparison is strict, so on a tie the earlier row keeps the slot.
                    if (visibilityPercents > maxPercent) {
                        maxPercent = visibilityPercents;
                        // Header rows are subtracted: with the first visible row at 3, headerCount
                        // 1 and the best child at index 1, i is 4 and the position is 3.
                        position = i - headerCount;
                        scrollViewItem = view;
                    }
                }

                // Only this adapter type is notified, and scrollViewItem is null when no row
                // scored above 0.
                if (mAdapter instanceof AdapterPostsRecycler) {
                    ((AdapterPostsRecycler) mAdapter).autoPlayItem(scrollViewItem, position);
                }
            }
        });
    }

    // 获取view的显示百分比
    public int getVisibilityPercents(View view) {

        // Starts at 100, which is kept when the whole height is visible. Integer division
        // truncates: for height 200, a top of 50 gives 150*100/200 = 75, and a bottom of 40 gives
        // 40*100/200 = 20.
        int percents = 100;
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        int height = view.getHeight();

        if (rect.top == 0 && rect.bottom == height) {
            //Whole view is visible
            //完全可见
        } else if (rect.top > 0) {
            //Partial top!
            //头部滚动出不可见，去除不可见高度 即可见高度
            percents = (height - rect.top) * 100 / height;
        } else if (rect.bottom > 0 && rect.bottom < height) {
            //bottom表示可见高度
            percents = rect.bottom * 100 / height;
        }

        return percents;
    }

    /**
     * Which method fires is decided by XRecyclerOnScrollListener's onScrollUp2 and onScrollDown2.
     */
    public interface Callback{
        /**
         * 上滑
         */
        void onScrollUp();

        /**
         * 下滑
         */
        void onScrollDown();
    }

}
