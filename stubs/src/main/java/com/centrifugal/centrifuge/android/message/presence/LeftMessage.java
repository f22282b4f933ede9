// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android)
// message.presence.LeftMessage: the client library is not served here; presence needs the server,
// so the plain client never reports one.
package com.centrifugal.centrifuge.android.message.presence;

public class LeftMessage {
}
