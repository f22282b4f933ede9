/*
 * Drives drag-and-drop reordering of a RecyclerView through ItemTouchHelper, passing each move or
 * swipe position to an ItemTouchAdapter. While an item is held it is painted light gray. The first
 * selected item's own background is captured once and put back on each item when it is released,
 * after which the OnDragListener, if set, is told the drag ended. During a swipe the item fades as
 * it slides.
 */
package net.welvetec.mixin.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter itemTouchAdapter;
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids may drag in all four directions and lists only up and down; swipe flags are 0 in
        // both cases, so ItemTouchHelper offers no swipe direction.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int swipeFlags = 0;
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            int swipeFlags = 0;
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at move time; returning true tells ItemTouchHelper the move was
        // accepted, so dragging continues from the new slot.
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        itemTouchAdapter.onMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        int position = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(position);
    }


    /**
     * 允许滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * 长按选中Item的时候开始调用
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE is reported on release, so the gray is applied only when a drag or swipe starts.
        // The original look is saved only once per callback: either a drawable, or bkcolor 0 when
        // the item had no background.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(background ==null && bkcolor == -1){
                Drawable drawable = viewHolder.itemView.getBackground();
                if(drawable == null)
                    bkcolor = 0;
                else
                    background = drawable;
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //滑动时改变Item的透明度
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // For example, dX of -150 on a 600 px wide item gives alpha 0.75, and a full-width
            // offset reaches 0.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Other states, such as dragging, keep the superclass's default translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }


    /**
     * 手指松开的时候还原透明度和颜色
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1);
        // At most one of background and bkcolor is set, so at most one restore runs, and bkcolor 0
        // gives a transparent background. Because the values come from the first item ever
        // selected, every later item gets that same background back.
        if(this.background != null)
            viewHolder.itemView.setBackgroundDrawable(this.background);
        if(this.bkcolor != -1)
            viewHolder.itemView.setBackgroundColor(this.bkcolor);

        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * Returns this so that it can be chained after the constructor.
     */
    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }


    /**
     * Implemented by the list's owner to apply moves and swipes by adapter position.
     */
    public interface ItemTouchAdapter {
        void onSwiped(int position);

        void onMove(int fromPosition, int toPosition);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }

    /**
     * Saved look of the first selected item; a bkcolor of -1 means nothing has been captured yet.
     */
    private Drawable background = null;
    private int bkcolor = -1;
}
