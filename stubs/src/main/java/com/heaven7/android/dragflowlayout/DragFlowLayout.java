/*
 * Stand-in for DragFlowLayout of heaven7's library (com.heaven7.android.dragflowlayout). Not the
 * real package: it is not served here. Written from the app's calls: items laid out in rows that
 * wrap, each inflated from the adapter's layout and bound by it; a manager that adds, removes and
 * lists them; a listener for taps on an item; a drag state told to its listener. Items are not
 * dragged by touch here.
 */
package com.heaven7.android.dragflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DragFlowLayout extends ViewGroup {

    public static final int DRAG_STATE_IDLE = 1;
    public static final int DRAG_STATE_DRAGGING = 2;

    public interface OnItemClickListener {
        boolean performClick(DragFlowLayout parent, View child, android.view.MotionEvent event, int childIndex);
    }

    public interface OnDragStateChangeListener {
        void onDragStateChange(DragFlowLayout parent, int state);
    }

    private DragAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnDragStateChangeListener dragStateListener;
    private final DragItemManager manager = new DragItemManager();

    public DragFlowLayout(Context context) {
        super(context);
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAdapter(DragAdapter adapter) {
        this.adapter = adapter;
    }

    public DragAdapter getDragAdapter() {
        return adapter;
    }

    public DragItemManager getDragItemManager() {
        return manager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.dragStateListener = listener;
    }

    /** The real layout keeps this many item views ready; here views are made as items come. */
    public void prepareItemsByCount(int count) {
    }

    /**
     * Here this only tells the listener the dragging state: no item can be moved and this stub
     * never reports DRAG_STATE_IDLE afterwards, whereas the real layout lets items be dragged and
     * returns to idle.
     */
    public void beginDrag() {
        if (dragStateListener != null) dragStateListener.onDragStateChange(this, DRAG_STATE_DRAGGING);
    }

    private void rebind() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            adapter.onBindData(child, i, adapter.getData(child));
        }
    }

    public class DragItemManager {

        public int getItemCount() {
            return getChildCount();
        }

        public <T> List<T> getItems() {
            List<T> items = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                items.add((T) adapter.getData(getChildAt(i)));
            }
            return items;
        }

        public void addItems(List<?> items) {
            for (Object item : items) addItem(item);
        }

        public void addItem(Object item) {
            final View child = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), DragFlowLayout.this, false);
            adapter.onBindData(child, getChildCount(), item);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stub passes null as the event, unlike the real layout, which hands the
                    // listener the touch event behind the tap, so a listener that reads the event
                    // must allow for null here.
                    if (itemClickListener != null) itemClickListener.performClick(DragFlowLayout.this, v, null, indexOfChild(v));
                }
            });
            addView(child);
        }

        public void removeItem(View child) {
            removeView(child);
            rebind();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
