/*
 * Stand-in for UICustomization of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The chat-page look the app fills in; no page is shown.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {

    public int titleBarStyle;
    public int titleBackgroundColor;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public float topTipBarTextSize;
    public boolean titleCenter;
    public String leftAvatar;
    public String rightAvatar;
    public int avatarShape;
    public boolean hideLeftAvatar;
    public boolean hideRightAvatar;
}
