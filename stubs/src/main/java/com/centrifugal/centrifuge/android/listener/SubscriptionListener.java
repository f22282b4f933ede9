// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// listener.SubscriptionListener: the client library is not served here.
package com.centrifugal.centrifuge.android.listener;

public interface SubscriptionListener {
    void onSubscribed(String channelName);

    void onUnsubscribed(String channelName);

    void onSubscriptionError(String channelName, String error);
}
