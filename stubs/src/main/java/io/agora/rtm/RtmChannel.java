// Stand-in for Agora RTM (io.agora.rtm) RtmChannel: the RTM SDK is not served here and needs Agora's
// cloud. A channel on this machine: joined channels of the same id share messages, and a message
// sent in a channel is delivered to the listener of every other joined channel of that id. Requests are answered at once.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    private static final Map<String, List<RtmChannel>> joined = new HashMap<>();
    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        List<RtmChannel> members = members();
        if (!members.contains(this)) {
            members.add(this);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void leave(ResultCallback<Void> callback) {
        members().remove(this);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void release() {
        members().remove(this);
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        List<RtmChannelMember> list = new ArrayList<>();
        for (RtmChannel channel : members()) {
            list.add(new RtmChannelMember(channel.client.getUserId(), id));
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!members().contains(this)) {
            fail(callback, 2, "not in channel");
            return;
        }
        RtmChannelMember from = new RtmChannelMember(client.getUserId(), id);
        for (RtmChannel channel : new ArrayList<>(members())) {
            // The sender is not told of its own message: the app shows what it sends itself.
            if (channel != this && channel.listener != null) {
                channel.listener.onMessageReceived(message, from);
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private List<RtmChannel> members() {
        List<RtmChannel> list = joined.get(id);
        if (list == null) {
            list = new ArrayList<>();
            joined.put(id, list);
        }
        return list;
    }

    static void fail(ResultCallback<?> callback, int code, String text) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, text));
        }
    }
}
