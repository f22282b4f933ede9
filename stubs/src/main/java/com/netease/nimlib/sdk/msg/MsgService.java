// Stand-in for NetEase IM SDK (nimlib) msg.MsgService: the SDK is not served here and needs
// NetEase's cloud. Sessions and their messages are kept in memory on this machine, one set per IM
// account (the one signed in sees only its own): a sent or saved message is stored in its session,
// the session's recent contact is updated, and the MsgServiceObserve observers are told. A sent
// one-to-one message is handed to the other account as NetEase's cloud would, and what the app's
// server sends arrives by deliver; an account that is not signed in finds either when it next
// signs in. Requests succeed at once.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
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
    /** Each IM account's sessions and recent contacts, by account. */
    private final Map<String, Map<String, List<IMMessage>>> sessionsOf = new HashMap<>();
    private final Map<String, Map<String, LocalRecentContact>> contactsOf = new HashMap<>();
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
        String to = message.getSessionId();
        if (message.getSessionType() == SessionTypeEnum.P2P && !to.equals(message.getFromAccount())) {
            LocalMessage copy = new LocalMessage(message.getFromAccount(), SessionTypeEnum.P2P, message.getFromAccount(), message.getMsgType());
            copy.direct = MsgDirectionEnum.In;
            copy.setContent(message.getContent());
            copy.attachJson = message instanceof LocalMessage ? ((LocalMessage) message).attachJson : null;
            store(to, copy);
        }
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
     * an account, as the app's server sends it: stored as received in the session with the sender.
     * When that account is the one signed in, its observers are told on the main thread; else it
     * finds the message when it next signs in.
     */
    public void deliver(String toAccount, String fromAccount, String attachJson) {
        LocalMessage message = new LocalMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.custom);
        message.attachJson = attachJson;
        deliver(toAccount, message);
    }

    /** A text of another account that the app's server sends (a note typed with a share), handed over as deliver does. */
    public void deliverText(String toAccount, String fromAccount, String text) {
        LocalMessage message = new LocalMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.text);
        message.setContent(text);
        deliver(toAccount, message);
    }

    private void deliver(String toAccount, final LocalMessage message) {
        message.direct = MsgDirectionEnum.In;
        if (!toAccount.equals(NIMClient.getService(AuthService.class).getAccount())) {
            store(toAccount, message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                saveMessageToLocal(message, true);
            }
        });
    }

    public synchronized void deleteChattingHistory(IMMessage message) {
        List<IMMessage> list = sessions().get(key(message.getSessionId(), message.getSessionType()));
        if (list != null) {
            list.remove(message);
        }
    }

    /**
     * The newest limit messages of a session after skipping offset newer ones, oldest first.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> list = sessions().get(key(account, sessionType));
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
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new LocalFuture<>(200, recentList());
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (LocalRecentContact c : contacts().values()) {
            count += c.unread;
        }
        return count;
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        LocalRecentContact contact = contacts().get(key(account, sessionType));
        if (contact != null && contact.unread > 0) {
            contact.unread = 0;
            MsgServiceObserve.tell(observe().recent, Collections.<RecentContact>singletonList(contact));
        }
    }

    private void store(IMMessage message) {
        LocalRecentContact contact = store(NIMClient.getService(AuthService.class).getAccount(), message);
        MsgServiceObserve.tell(observe().recent, Collections.<RecentContact>singletonList(contact));
    }

    /** Stores a message in a session of the given account: that account's recent contact of it. */
    private synchronized LocalRecentContact store(String account, IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        Map<String, List<IMMessage>> sessions = sessionsOf.get(account);
        if (sessions == null) {
            sessions = new HashMap<>();
            sessionsOf.put(account, sessions);
            contactsOf.put(account, new LinkedHashMap<String, LocalRecentContact>());
        }
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        list.add(message);
        Map<String, LocalRecentContact> contacts = contactsOf.get(account);
        LocalRecentContact contact = contacts.get(key);
        if (contact == null) {
            contact = new LocalRecentContact(message.getSessionId(), message.getSessionType());
            contacts.put(key, contact);
        }
        contact.last = message;
        boolean signedIn = account != null && account.equals(NIMClient.getService(AuthService.class).getAccount());
        if (message.getDirect() == MsgDirectionEnum.In && !(signedIn && message.getSessionId().equals(chattingAccount))) {
            contact.unread++;
        }
        return contact;
    }

    /** The signed-in account's sessions (none when no account is signed in). */
    private Map<String, List<IMMessage>> sessions() {
        Map<String, List<IMMessage>> sessions = sessionsOf.get(NIMClient.getService(AuthService.class).getAccount());
        return sessions == null ? Collections.<String, List<IMMessage>>emptyMap() : sessions;
    }

    private Map<String, LocalRecentContact> contacts() {
        Map<String, LocalRecentContact> contacts = contactsOf.get(NIMClient.getService(AuthService.class).getAccount());
        return contacts == null ? Collections.<String, LocalRecentContact>emptyMap() : contacts;
    }

    private List<RecentContact> recentList() {
        List<RecentContact> list = new ArrayList<RecentContact>(contacts().values());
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
