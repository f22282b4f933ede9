// Stand-in for NetEase IM SDK (nimlib) msg.model.IMMessage: the SDK is not served here. A message
// of a session, kept by the local MsgService; serializable so it can ride in an Intent.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    /**
     * Text of a text or tip message; file path of an image or video message.
     */
    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    void setConfig(CustomMessageConfig config);

    long getTime();
}
