// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// listener.DataMessageListener: the client library is not served here.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.DataMessage;

public interface DataMessageListener {
    void onNewDataMessage(DataMessage message);
}
