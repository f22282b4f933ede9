/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. The drag directions depend on
 * the layout manager, and each drag step and swipe is passed to an ItemTouchAdapter by adapter
 * position. The item being held is tinted light gray. The first selected item's original
 * background is captured once and restored in clearView, which also clears the swipe fade and
 * tells an optional OnDragListener that the gesture ended.
 */
package net.dalralor.dianjing.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽与侧滑删除回调
 */

public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * background and bkcolor are filled once, from the first item ever selected, and are reused to
     * restore every item afterwards. A bkcolor of -1 means nothing has been captured yet; 0 means
     * that item had no background, and items are then restored as transparent.
     */
    private Drawable background = null;
    private int bkcolor = -1;
    private ItemTouchAdapter itemTouchAdapter;
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }

    //触发拖动操作时；
    // 可以通过重写isLongPressDragEnabled方法来控制是否一直开启拖拽的功能，默认true；
    // 但isLongPressDragEnabled如何重写也不影响通过代码来触发拖拽操作；
    // 例如要给ItemView的某个控件来实现拖拽可以在这个控件的OnLongClickListener里面调startDrag方法来触发拖拽的功能；
    // 注意触发拖动操作后才会在下面的getMovementFlags获取到拖动标志；

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        //先判断下RecyclerView的布局管理器是否是GridLayoutManager，因为不同的布局管理器，
        //返回的标志不一样，如果是GridLayoutManager返回UP|DOWN|LEFT|RIGHT四个方向，如果是其他布局管理器返回UP|DOWN
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //第一个是拖拽标志，比如UP,DOWN,LEFT,RIGHT,START,END；
            //第二个是侧滑删除的标志，比如UP,DOWN,LEFT,RIGHT,START,END；
            //第一个参数对应ItemTouchHelper.Callback.onMove的拖动操作；
            //第二个参数对应ItemTouchHelper.Callback.onSwiped的侧滑删除操作；
            //返回0表示关闭拖动或侧滑功能
            //如果想点击ItemView拖动的时候想在各个方向都能拖动，第一个参数传递UP | DOWN | LEFT | RIGHT；
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            //如果是其他的布局管理器仅仅支持上下拖动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    /**
     * 拖动ItemView不停回调的方法；
     *
     * @param src          拖动的ViewHolder
     * @param dest         拖动到的位置的ViewHolder
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder dest) {
        //在这里控制ItemView的改变；
        int fromPosition = src.getAdapterPosition();//ItemView拖动时候起始位置索引
        // Either position can be RecyclerView.NO_POSITION (-1) while the adapter has pending
        // updates; both are forwarded as they are.
        int toPosition = dest.getAdapterPosition();//ItemView拖动时候结束位置索引
        itemTouchAdapter.onMove(fromPosition, toPosition);// 更新UI中的ItemView的位置
        // Returning true tells ItemTouchHelper the move took place, so it keeps calling onMove as
        // the item passes more rows; moving the data is left to itemTouchAdapter.
        return true;
    }

    /**
     * 侧滑删除ItemView回调的方法；
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //通过viewHolder获取ItemView当前在RecyclerView中的位置；
        int adapterPosition = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(adapterPosition);
    }

    //为了丰富拖拽和侧滑删除功能可以重写以下四个方法实现一些特殊效果

    /**
     * 侧滑时ItemView的alpha与位移变化
     *
     * @param viewHolder               拖拽或侧滑的ViewHolder
     * @param dX                       用户拖动造成的view在X轴上的位移
     * @param dY                       用户拖动造成的view在Y轴上的位移
     * @param actionState              当前状态:拖拽还是滑动
     * @param isCurrentlyActive        是否还在执行
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {//侧滑时渐变消失
            // The fade grows with distance: on a 400px-wide row, dX of -100 gives alpha 0.75 and
            // dX of ±400 gives 0. The view is translated here by hand because this branch skips
            // the default drawing.
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();//根据dX的绝对值做动画的渐变
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {//拖拽操作时和其它情况的调用默认的方法
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 可以设置ItemView被拖拽或侧滑删除时的背景等
     *
     * @param actionState 当前状态；拖拽或侧滑
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the state returns to idle, so the idle case
        // must not touch viewHolder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //不是空闲状态改变ItemView背景颜色

            if (background == null && bkcolor == -1) {
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    bkcolor = 0;
                } else {
                    background = drawable;
                }
            }
            // The tint overwrites the background that was just captured; clearView puts it back.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * ItemView完成拖拽或侧滑后清空改变的一些属性
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade that onChildDraw applies during a swipe.
        viewHolder.itemView.setAlpha(1);
        // At most one of these two branches runs, because the capture step sets either background
        // or bkcolor, never both; if nothing was captured, the gray tint stays.
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        if (bkcolor != -1) {
            viewHolder.itemView.setBackgroundColor(bkcolor);
        }

        // Runs after drags and swipes alike, since clearView ends both gestures.
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * 是否一直开启侧滑删除
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        public void onFinishDrag();
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }
}
