/*
 * Stand-in for SegmentTabLayout of FlycoTabLayout (com.flyco.tablayout). Not the real package: it
 * is not served here. Written from the app's calls: tabs made from titles, a current tab, and a
 * listener called when a tab is tapped.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        makeTabs(titles, new int[titles.length], new int[titles.length]);
    }
}
