/*
 * Stand-in for CommonTabLayout of FlycoTabLayout (com.flyco.tablayout). Not the real package: it
 * is not served here. Written from the app's calls: tabs made from CustomTabEntity titles and
 * icons, a current tab, and a listener called when a tab is tapped.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        int n = tabEntitys.size();
        String[] titles = new String[n];
        int[] selected = new int[n];
        int[] unselected = new int[n];
        for (int i = 0; i < n; i++) {
            titles[i] = tabEntitys.get(i).getTabTitle();
            selected[i] = tabEntitys.get(i).getTabSelectedIcon();
            unselected[i] = tabEntitys.get(i).getTabUnselectedIcon();
        }
        makeTabs(titles, selected, unselected);
    }
}
