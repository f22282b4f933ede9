// Part of the NetEase IM SDK stand-in (not a NetEase class): the IMMessage that MessageBuilder makes
// and the local MsgService keeps. The attachment travels as its toJson text when the message is
// serialized and is parsed back with the registered parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

class LocalMessage implements IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private final long time = System.currentTimeMillis();
    private String content = "";
    private transient MsgAttachment attachment;
    String attachJson;
    private CustomMessageConfig config;

    LocalMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
    }

    void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachJson = attachment == null ? null : attachment.toJson(false);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = MsgService.parseAttachment(attachJson);
        }
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
