/*
 * Stand-in for DefaultRefreshFooterCreater of SmartRefreshLayout 1.x. Not the real package: it is
 * not served here. LXApplication sets one; every SmartRefreshLayout without a footer asks it.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
