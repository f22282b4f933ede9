// Stand-in for NetEase IM SDK (nimlib) msg.MessageBuilder: the SDK is not served here. Makes
// outgoing messages from the logged-in account for the local MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        LocalMessage message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        // The file's path goes into the content and the message gets no attachment, unlike the
        // SDK, whose image message carries an ImageAttachment for the file.
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.setContent(file.getPath());
        return message;
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        // As with images, only the path is kept as content, unlike the SDK, which attaches a
        // VideoAttachment.
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.video);
        message.setContent(file.getPath());
        return message;
    }

    private static LocalMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        return new LocalMessage(sessionId, sessionType, NIMClient.getService(AuthService.class).getAccount(), type);
    }
}
