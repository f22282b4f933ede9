// Stand-in for NetEase IM SDK (nimlib) friend.FriendServiceObserve: the SDK is not served here.
// The local FriendService tells these observers the accounts whose friend entry changed (the UI
// kit stand-in forwards them to its contact observers).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class FriendServiceObserve {
    private final List<Observer<List<String>>> observers = new ArrayList<>();

    private FriendServiceObserve() {
    }

    public void observeFriendChangedNotify(Observer<List<String>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    void notifyChanged(List<String> accounts) {
        for (Observer<List<String>> o : new ArrayList<>(observers)) {
            o.onEvent(accounts);
        }
    }
}
