/*
 * Stand-in for OnTabSelectListener of FlycoTabLayout. Not the real package: it is not served
 * here. Called by CommonTabLayout and SegmentTabLayout when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
