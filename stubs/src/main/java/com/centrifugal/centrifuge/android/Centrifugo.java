// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android) Centrifugo: the
// client library is not served here, and a working one needs the app's realtime server. This plain
// client (no server address or credentials kept) keeps its subscriptions and calls its listeners:
// connect opens and connects, subscribe subscribes (at once when connected, else on connect),
// disconnect reports the close.
package com.centrifugal.centrifuge.android;

import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public class Centrifugo {
    private final Set<String> channels = new LinkedHashSet<>();
    private boolean connected;
    private ConnectionListener connectionListener;
    private SubscriptionListener subscriptionListener;
    private JoinLeaveListener joinLeaveListener;
    private DataMessageListener dataMessageListener;

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setSubscriptionListener(SubscriptionListener listener) {
        this.subscriptionListener = listener;
    }

    public void setJoinLeaveListener(JoinLeaveListener listener) {
        this.joinLeaveListener = listener;
    }

    public void setDataMessageListener(DataMessageListener listener) {
        this.dataMessageListener = listener;
    }

    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        if (connectionListener != null) {
            connectionListener.onWebSocketOpen();
            connectionListener.onConnected();
        }
        for (String channel : channels) {
            subscribed(channel);
        }
    }

    public void subscribe(SubscriptionRequest request) {
        if (channels.add(request.getChannel()) && connected) {
            subscribed(request.getChannel());
        }
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        if (connectionListener != null) {
            connectionListener.onDisconnected(1000, "disconnect", false);
        }
    }

    private void subscribed(String channel) {
        if (subscriptionListener != null) {
            subscriptionListener.onSubscribed(channel);
        }
    }

    public static class Builder {
        public Builder(String wsUrl) {
        }

        public Builder setUser(User user) {
            return this;
        }

        public Builder setToken(Token token) {
            return this;
        }

        public Centrifugo build() {
            return new Centrifugo();
        }
    }
}
