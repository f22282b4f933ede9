/*
 * Stand-in for BaseSelector of heaven7's adapter library (com.heaven7.adapter). Not the real
 * package: it is not served here. Written from the app's use: a base for items that can be
 * selected.
 */
package com.heaven7.adapter;

public class BaseSelector {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
