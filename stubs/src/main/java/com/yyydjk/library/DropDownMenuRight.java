/*
 * Stand-in for DropDownMenuRight, the app's variant of yyydjk's DropDownMenu (com.yyydjk.library).
 * Not the real package: it is not served here. Written from the app's calls: a row of tabs made
 * from the headers (an empty header makes no tab), with a divider after each tab as in the
 * library, so tab i is child 2 * i of the row; below it the content view. The popup views belong
 * to the last tabs, one each: a tap on such a tab shows its view over the content, a second tap or
 * closeMenu hides it. setTabText names the open tab, or the child at an index of the row;
 * setTabTextStatus marks the last tab as holding a filter.
 */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenuRight extends LinearLayout {

    private static final int TEXT_NORMAL = 0xFF333333, TEXT_MARKED = 0xFFF04E4E;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    private int currentTab = -1;
    private int firstPopupTab;

    public DropDownMenuRight(Context context) {
        this(context, null);
    }

    public DropDownMenuRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        firstPopupTab = tabTexts.size() - popupViews.size();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setTextColor(TEXT_NORMAL);
            tab.setGravity(Gravity.CENTER);
            tab.setVisibility(tabTexts.get(i).isEmpty() ? GONE : VISIBLE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            View divider = new View(getContext());
            divider.setVisibility(GONE);
            tabMenuView.addView(divider, new LayoutParams(0, 0));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu(true);
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int tab) {
        if (tab < firstPopupTab) {
            return;
        }
        if (currentTab == tab) {
            closeMenu(true);
            return;
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == tab - firstPopupTab ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = tab;
    }

    public boolean isShowing() {
        return currentTab != -1;
    }

    public void closeMenu(boolean animate) {
        if (popupMenuViews == null) {
            return;
        }
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTab = -1;
    }

    /** Names the open tab. */
    public void setTabText(String text) {
        if (currentTab != -1) {
            ((TextView) tabMenuView.getChildAt(currentTab * 2)).setText(text);
        }
    }

    /** Names the child at this index of the tab row (tab i is child 2 * i). */
    public void setTabText(String text, int index) {
        View child = tabMenuView.getChildAt(index);
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
        }
    }

    /** Marks the last tab (the filter) while a filter is chosen. */
    public void setTabTextStatus(boolean selected) {
        View last = tabMenuView.getChildAt(tabMenuView.getChildCount() - 2);
        if (last instanceof TextView) {
            ((TextView) last).setTextColor(selected ? TEXT_MARKED : TEXT_NORMAL);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
