// Stand-in for NetEase IM SDK (nimlib) msg.attachment.MsgAttachment: the SDK is not served here.
// A custom message's payload; toJson gives the text that the registered parser reads back.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
