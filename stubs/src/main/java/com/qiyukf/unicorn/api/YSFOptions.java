/*
 * Stand-in for YSFOptions of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The options the app fills in; kept by Unicorn.init.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
    public UnicornGifImageLoader gifImageLoader;
    public UICustomization uiCustomization;
}
