/*
 * Stand-in for SHARE_MEDIA of Umeng share, which is served by no registry here and needs the
 * platforms' apps and clouds (see UMShareAPI). The platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    MORE, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL, LINE
}
