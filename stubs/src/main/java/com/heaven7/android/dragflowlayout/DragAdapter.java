/*
 * Stand-in for DragAdapter of heaven7's DragFlowLayout (com.heaven7.android.dragflowlayout). Not
 * the real package: it is not served here. Written from the app's calls: the item layout, binding
 * an item to its view, and reading the item back from a view.
 */
package com.heaven7.android.dragflowlayout;

import android.view.View;

public abstract class DragAdapter<T> {

    public abstract int getItemLayoutId();

    public abstract void onBindData(View itemView, int position, T data);

    public abstract T getData(View itemView);
}
