/*
 * Stand-in for RefreshFooter of SmartRefreshLayout 1.x. Not the real package: it is not served
 * here. A footer is a view that SmartRefreshLayout shows below its content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
