// Stand-in for Agora RTM (io.agora.rtm) SendMessageOptions: the RTM SDK is not served here and
// needs Agora's cloud.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
