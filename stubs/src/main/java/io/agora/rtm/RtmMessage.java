// Stand-in for Agora RTM (io.agora.rtm) RtmMessage: the RTM SDK is not served here and needs
// Agora's cloud. A text message; made by RtmClient.createMessage.
package io.agora.rtm;

public class RtmMessage {
    private String text = "";

    RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
