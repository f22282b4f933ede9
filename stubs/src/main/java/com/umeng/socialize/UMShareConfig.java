/*
 * Stand-in for UMShareConfig of Umeng share, which is served by no registry here and needs the
 * platforms' apps and clouds (see UMShareAPI). The settings have no effect.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public void isOpenShareEditActivity(boolean open) {
    }

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }

    public void setSinaAuthType(int type) {
    }
}
