// Stand-in for Agora RTM (io.agora.rtm) RtmChannelMember: the RTM SDK is not served here and needs
// Agora's cloud. A user in a local channel.
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
