/*
 * Stand-in for OnLoadmoreListener of SmartRefreshLayout 1.x. Not the real package: it is not
 * served here. Called when the user pulls up at the end of the content, or on autoLoadmore().
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
