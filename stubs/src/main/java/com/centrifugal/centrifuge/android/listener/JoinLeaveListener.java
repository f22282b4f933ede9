// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// listener.JoinLeaveListener: the client library is not served here.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;

public interface JoinLeaveListener {
    void onJoin(JoinMessage joinMessage);

    void onLeave(LeftMessage leftMessage);
}
