// Stand-in for Agora RTM (io.agora.rtm) RtmMediaOperationProgress: the RTM SDK is not served here
// and needs Agora's cloud; the local stand-in moves no media, so none is reported.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
