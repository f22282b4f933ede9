package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.welvetec.mixin.utils.Logs;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash of RecyclerView when the
 * data changes under a running layout: the layout pass is dropped and the next one catches up.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logs.e("XLinearLayoutManager: " + e.getMessage());
        }
    }
}
