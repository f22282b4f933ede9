/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout). Not the real package: it is not served
 * here. The app only calls setupWithViewPager on it, which the support library's TabLayout (served,
 * design 28.0.0) already does: it makes one tab per page title, follows the pager and selects the
 * page of a tapped tab. So this is that TabLayout under the name the app's layouts and bindings use.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
