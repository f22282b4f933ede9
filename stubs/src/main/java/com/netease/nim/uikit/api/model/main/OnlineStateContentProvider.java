// Stand-in for NetEase IM UI kit (uikit) api.model.main.OnlineStateContentProvider: the kit is not
// served here. The app's text for an account's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
