// Stand-in for NetEase IM SDK (nimlib) msg.attachment.MsgAttachmentParser: the SDK is not served
// here. Rebuilds an attachment from its toJson text.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
