/*
 * Wraps the grid layout pass so that an IndexOutOfBoundsException thrown there is logged instead
 * of propagated.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.welvetec.mixin.utils.Logs;

/**
 * GridLayoutManager that survives the "Inconsistency detected" crash of RecyclerView, like
 * XLinearLayoutManager.
 */
public class XGridLayoutManager extends GridLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logs.e("XGridLayoutManager: " + e.getMessage());
        }
    }
}
