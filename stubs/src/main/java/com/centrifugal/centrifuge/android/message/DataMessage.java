// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android) message.DataMessage:
// the client library is not served here. A publication in a subscribed channel.
package com.centrifugal.centrifuge.android.message;

public class DataMessage {
    private final String data;

    public DataMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
