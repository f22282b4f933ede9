// Stand-in for NetEase IM UI kit (uikit) user info observable: the kit is not served here. User
// infos come from NetEase's cloud, so the kept observers are never told of a change.
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
