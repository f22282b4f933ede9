/*
 * Stand-in for OnRefreshListener of SmartRefreshLayout 1.x. Not the real package: it is not
 * served here. Called when the user pulls down far enough, or on autoRefresh().
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
