/*
 * A linear layout manager, horizontal or vertical, that finds the attached child whose centre lies
 * nearest the centre of the padded area. It reports that child's adapter position and the distance
 * still needed to centre it. The static page listener field is one value shared by every instance.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 按页居中的列表布局（配合 CenterScrollListener 吸附到最近一项）
 */
public class OverFlyingLayoutManager extends LinearLayoutManager {

    /**
     * 翻页监听，由 CenterScrollListener 回调
     */
    public static OnPageChangeListener onPageChangeListener;

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public OverFlyingLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    /**
     * 离中心最近的一项
     */
    public int getCurrentPosition() {
        View child = getCenterChild();
        // With no attached children, the position and the offset both fall back to 0.
        return child == null ? 0 : getPosition(child);
    }

    /**
     * 最近一项移到中心还需滚动的距离
     */
    public int getOffsetToCenter() {
        View child = getCenterChild();
        if (child == null) return 0;
        // The result is positive when the child's centre lies right of or below the parent centre;
        // for example, a 1080 px wide list has centre 540, so a child spanning 600 to 800 gives
        // 700 − 540 = 160.
        return childCenter(child) - parentCenter();
    }

    private View getCenterChild() {
        View center = null;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - parentCenter());
            // The strict comparison keeps the first child scanned when two children are equally
            // close.
            if (distance < min) {
                min = distance;
                center = child;
            }
        }
        return center;
    }

    private int childCenter(View child) {
        if (getOrientation() == VERTICAL) {
            return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
        }
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
    }

    private int parentCenter() {
        if (getOrientation() == VERTICAL) {
            // This is the midpoint of the area inside the padding.
            return (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        }
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
    }
}
