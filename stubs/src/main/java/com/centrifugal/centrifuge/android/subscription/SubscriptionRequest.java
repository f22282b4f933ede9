// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// subscription.SubscriptionRequest: the client library is not served here.
package com.centrifugal.centrifuge.android.subscription;

public class SubscriptionRequest {
    private final String channel;

    public SubscriptionRequest(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
