/*
 * Stand-in for the part that SmartRefreshLayout 1.x headers and footers share. Not the real
 * package: it is not served here. Only what this stand-in's SmartRefreshLayout calls: the view to
 * show, and the start and end of a refresh or load, so a header can animate while it runs.
 * Only getView() must be written; the rest default to a view that just slides in and out.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    View getView();

    /** Called when the layout starts refreshing or loading; height is the view's height. */
    default void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    /** Called when the refresh or load ends; returns how long (ms) to keep the view shown. */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}
