/*
 * Stand-in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh). Not the real
 * package: it is not served here. The calls that the app makes on a refresh layout, mostly on
 * fields typed by this interface; SmartRefreshLayout implements them.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setEnableLoadmore(boolean enable);

    /** Shows the header and calls the refresh listener, as a pull down would. */
    void autoRefresh();

    /** Shows the footer and calls the load-more listener, as a pull up would. */
    void autoLoadmore();

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmore(int delayed);

    void finishLoadmore(boolean success);
}
