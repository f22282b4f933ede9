// Stand-in for Agora RTM (io.agora.rtm) RtmClient: the RTM SDK is not served here and needs Agora's
// cloud. Login succeeds at once for any user id; channels are local (see RtmChannel); a peer
// message reaches this client's listener when sent to its own user id, and for other peers, who
// are not on this machine, fails with 4 (cached offline) or 3 (unreachable).
package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    boolean isLoggedIn() {
        return userId != null;
    }

    String getUserId() {
        return userId;
    }

    public void login(String token, String uid, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(uid)) {
            RtmChannel.fail(callback, 3, "invalid user id");
            return;
        }
        userId = uid;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        userId = null;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (isLoggedIn() && peerId.equals(userId)) {
            if (listener != null) {
                listener.onMessageReceived(message, userId);
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            boolean offline = options != null && options.enableOfflineMessaging;
            RtmChannel.fail(callback, offline ? 4 : 3, "peer not on this machine");
        }
    }

    /**
     * Online means logged in on this client.
     */
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (!isLoggedIn()) {
            RtmChannel.fail(callback, 102, "not logged in");
            return;
        }
        Map<String, Boolean> status = new HashMap<>();
        for (String peer : peerIds) {
            status.put(peer, peer.equals(userId));
        }
        if (callback != null) {
            callback.onSuccess(status);
        }
    }
}
