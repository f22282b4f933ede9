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

    /** True when every page is loaded: a pull up no longer loads more. */
    void setLoadmoreFinished(boolean finished);

    /** Loading more when the list reaches its end; here more is loaded on a pull up only. */
    void setEnableAutoLoadmore(boolean enable);

    /** Scrolling the content up by the loaded items' height; here the list keeps its place. */
    void setEnableScrollContentWhenLoaded(boolean enable);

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
