// Stand-in for NetEase IM UI kit (uikit) api.UIKitOptions: the kit is not served here (its vendored
// part in src/main/java lacks it). Options the app sets for NimUIKit.init.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
