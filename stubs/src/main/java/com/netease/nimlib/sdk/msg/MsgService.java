// Stand-in for NetEase IM SDK (nimlib) msg.MsgService: the SDK is not served here and needs
// NetEase's cloud. Sessions and their messages are kept in memory on this machine: a sent or
// saved message is stored in its session, the session's recent contact is updated, and the
// MsgServiceObserve observers are told; what the app's server sends arrives by receive. Requests
// succeed at once.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private static MsgAttachmentParser parser;
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final Map<String, LocalRecentContact> contacts = new LinkedHashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    private MsgService() {
    }

    static MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        parser = customParser;
    }

    /**
     * The session on screen (its messages count as read), or ALL / NONE.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        store(message);
        return new LocalFuture<>(200, null);
    }

    /**
     * Stores a message without sending it; notify tells the receive observers as for a new message.
     */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            MsgServiceObserve.tell(observe().receive, Collections.singletonList(message));
        }
        return new LocalFuture<>(200, null);
    }

    /**
     * A custom message of another account (its attachment as JSON text) that NetEase's server hands
     * the logged-in account, as the app's server sends it: stored as received, the observers told.
     */
    public void receive(String fromAccount, String attachJson) {
        LocalMessage message = new LocalMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.custom);
        message.direct = MsgDirectionEnum.In;
        message.attachJson = attachJson;
        saveMessageToLocal(message, true);
    }

    public void deleteChattingHistory(IMMessage message) {
        List<IMMessage> list = sessions.get(key(message.getSessionId(), message.getSessionType()));
        if (list != null) {
            list.remove(message);
        }
    }

    /**
     * The newest limit messages of a session after skipping offset newer ones, oldest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> list = sessions.get(key(account, sessionType));
        List<IMMessage> result = new ArrayList<>();
        if (list != null) {
            int end = (int) Math.max(0, list.size() - offset);
            result.addAll(list.subList(Math.max(0, end - limit), end));
        }
        return new LocalFuture<>(200, result);
    }

    /**
     * Sessions, newest message first.
     */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new LocalFuture<>(200, recentList());
    }

    public int getTotalUnreadCount() {
        int count = 0;
        for (LocalRecentContact c : contacts.values()) {
            count += c.unread;
        }
        return count;
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        LocalRecentContact contact = contacts.get(key(account, sessionType));
        if (contact != null && contact.unread > 0) {
            contact.unread = 0;
            MsgServiceObserve.tell(observe().recent, Collections.<RecentContact>singletonList(contact));
        }
    }

    private void store(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        list.add(message);
        LocalRecentContact contact = contacts.get(key);
        if (contact == null) {
            contact = new LocalRecentContact(message.getSessionId(), message.getSessionType());
            contacts.put(key, contact);
        }
        contact.last = message;
        if (message.getDirect() == MsgDirectionEnum.In && !message.getSessionId().equals(chattingAccount)) {
            contact.unread++;
        }
        MsgServiceObserve.tell(observe().recent, Collections.<RecentContact>singletonList(contact));
    }

    private List<RecentContact> recentList() {
        List<RecentContact> list = new ArrayList<RecentContact>(contacts.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    private static String key(String account, SessionTypeEnum sessionType) {
        return sessionType + "/" + account;
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
