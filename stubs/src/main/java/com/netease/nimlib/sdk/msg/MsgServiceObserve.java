// Stand-in for NetEase IM SDK (nimlib) msg.MsgServiceObserve: the SDK is not served here. Holds the
// observers that the local MsgService tells of saved messages and changed sessions; custom
// notifications come from NetEase's cloud only, so none arrive.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    final List<Observer<List<IMMessage>>> receive = new ArrayList<>();
    final List<Observer<List<RecentContact>>> recent = new ArrayList<>();
    final List<Observer<CustomNotification>> notification = new ArrayList<>();

    private MsgServiceObserve() {
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receive, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(recent, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(notification, observer, register);
    }

    private static <T> void toggle(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    static <T> void tell(List<Observer<T>> list, T event) {
        for (Observer<T> o : new ArrayList<>(list)) {
            o.onEvent(event);
        }
    }
}
