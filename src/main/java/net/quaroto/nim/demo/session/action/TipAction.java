/*
 * Writes the given message to the local store through NIM's MsgService; nothing goes to the
 * server, and the true flag is passed straight to saveMessageToLocal.
 */
package net.quaroto.nim.demo.session.action;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 群内提示消息：只存在本地，并通知会话界面显示
 */
public class TipAction {

    public static void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}
