/*
 * Stand-in for CustomTabEntity of FlycoTabLayout (com.flyco.tablayout). Not the real package: it
 * is not served here. One tab of a CommonTabLayout: its title and the icons for the selected and
 * unselected state (the app's widget.other.TabEntity implements it).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
