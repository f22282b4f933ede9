// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// listener.ConnectionListener: the client library is not served here.
package com.centrifugal.centrifuge.android.listener;

public interface ConnectionListener {
    void onWebSocketOpen();

    void onConnected();

    void onDisconnected(int code, String reason, boolean remote);
}
