/*
 * Stand-in for ClickToDeleteItemListenerImpl of heaven7's DragFlowLayout
 * (com.heaven7.android.dragflowlayout). Not the real package: it is not served here. Written from
 * the app's use: a tap on an item's delete view (shown) removes the item from the layout and hands
 * it to the subclass's callback onDeleteSuccess.
 */
package com.heaven7.android.dragflowlayout;

import android.view.MotionEvent;
import android.view.View;

public abstract class ClickToDeleteItemListenerImpl implements DragFlowLayout.OnItemClickListener {

    private final int deleteViewId;

    public ClickToDeleteItemListenerImpl(int deleteViewId) {
        this.deleteViewId = deleteViewId;
    }

    @Override
    public boolean performClick(DragFlowLayout parent, View child, MotionEvent event, int childIndex) {
        View deleteView = child.findViewById(deleteViewId);
        if (deleteView == null || deleteView.getVisibility() != View.VISIBLE) return false;
        Object data = parent.getDragAdapter().getData(child);
        parent.getDragItemManager().removeItem(child);
        onDeleteSuccess(parent, child, data);
        return true;
    }

    protected abstract void onDeleteSuccess(DragFlowLayout parent, View deleteView, Object data);
}
