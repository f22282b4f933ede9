// Stand-in for Agora RTM (io.agora.rtm) RtmImageMessage: the RTM SDK is not served here and needs
// Agora's cloud; the local stand-in never delivers one.
package io.agora.rtm;

public abstract class RtmImageMessage extends RtmMessage {
}
