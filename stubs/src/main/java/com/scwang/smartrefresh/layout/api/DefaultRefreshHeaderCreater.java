/*
 * Stand-in for DefaultRefreshHeaderCreater of SmartRefreshLayout 1.x. Not the real package: it is
 * not served here. LXApplication sets one; every SmartRefreshLayout without a header asks it.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
