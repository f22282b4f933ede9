// Stand-in for NetEase IM UI kit (uikit) api.wrapper.NimToolBarOptions: the kit is not served here.
// The app passes the defaults; BaseMessageActivity.setToolBar reads nothing from it.
package com.netease.nim.uikit.api.wrapper;

public class NimToolBarOptions {
}
