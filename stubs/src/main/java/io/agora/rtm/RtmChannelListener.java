// Stand-in for Agora RTM (io.agora.rtm) RtmChannelListener: the RTM SDK is not served here and needs
// Agora's cloud. Told of messages sent in its local channel.
package io.agora.rtm;

import java.util.List;

public interface RtmChannelListener {
    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);

    void onAttributesUpdated(List<RtmChannelAttribute> attributeList);

    void onMemberCountUpdated(int memberCount);

    void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember);

    void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember);
}
