// Stand-in for NetEase IM UI kit (uikit) api.model.main.OnlineStateChangeObserver: the kit is not
// served here.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
