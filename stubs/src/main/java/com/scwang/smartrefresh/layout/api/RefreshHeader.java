/*
 * Stand-in for RefreshHeader of SmartRefreshLayout 1.x. Not the real package: it is not served
 * here. A header is a view that SmartRefreshLayout shows above its content while refreshing
 * (the app's CustomRefreshHeader, made by LXApplication's DefaultRefreshHeaderCreater).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
