/*
 * Stand-in for IDraggable of heaven7's DragFlowLayout (com.heaven7.android.dragflowlayout). Not
 * the real package: it is not served here. An item says whether it may be dragged.
 */
package com.heaven7.android.dragflowlayout;

public interface IDraggable {
    boolean isDraggable();
}
