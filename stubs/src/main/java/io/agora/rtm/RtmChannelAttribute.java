// Stand-in for Agora RTM (io.agora.rtm) RtmChannelAttribute: the RTM SDK is not served here and
// needs Agora's cloud; the local stand-in keeps no channel attributes.
package io.agora.rtm;

public class RtmChannelAttribute {
}
