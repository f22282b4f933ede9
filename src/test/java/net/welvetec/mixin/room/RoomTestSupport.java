package net.welvetec.mixin.room;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.main.FragmentMessageIm;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LXUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the room tests share: opening a room as JoinRoomUtils does, and handing a screen a backend answer. */
final class RoomTestSupport {

    private RoomTestSupport() {
    }

    /** Seeded rooms of the backend stand-in (rooms.json): fm rooms hosted by their owners, a game, a dispatch, a play, a match and a PK room. */
    static final String FM = "101", FM2 = "102", GAME = "201", LOCKED_GAME = "202", DISPATCH = "301", PLAY = "302", MATCH = "401", PK = "402";

    /** Another user of the backend stand-in, signed up over HTTP (not in the app): its token and account id. */
    static final class Other {
        String token;
        int id;
        String nickname;
    }

    static Other other() throws Exception {
        String mobile = AppTestSupport.newMobile();
        JSONObject send = new JSONObject();
        send.put("passport", mobile);
        AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.UTIL_CAPTCHA_SEND, send, null);
        JSONObject login = new JSONObject();
        login.put("passport", mobile);
        login.put("captcha", backend.BackendServer.captcha(mobile));
        JSONObject data = AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data");
        Other other = new Other();
        other.token = data.getString("token");
        other.id = data.getIntValue("account_id");
        other.nickname = data.getString("nickname");
        return other;
    }

    /** Signs in as a seeded user (users.json) by password, as the login screen does; returns the session token. */
    static String signInAs(Context context, String mobile, String password) throws Exception {
        return AppTestSupport.signIn(context, mobile, password).getString("token");
    }

    /** Calls the backend stand-in as the user of this token with these keys and values; returns its whole answer. */
    static JSONObject call(String url, String token, Object... keyValues) throws Exception {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        return AppTestSupport.post(url, params, token);
    }

    /** The user of this token makes a room of its own (an fm room the user owns and hosts) and enters it; returns its id. */
    static String ownRoom(String token) throws Exception {
        JSONObject made = call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_ESTABLISH, token, "action", "create_self",
                "title", "自己的房间", "announce", "", "welcome_message", "欢迎", "is_lock", 0, "password", "");
        String id = made.getJSONObject("data").getString("room_id");
        call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, token, "room_id", id);
        return id;
    }

    /** Waits until the app's push socket (SocketIoUtils, connected as the room opened) is connected, in the room's channel. */
    static void awaitPushes(String roomId) throws Exception {
        net.welvetec.mixin.utils.SocketIoUtils pushes = net.welvetec.mixin.utils.SocketIoUtils.getInstance();
        assertTrue(AppTestSupport.waitFor(() -> {
            try {
                io.socket.client.Socket socket = field(pushes, net.welvetec.mixin.utils.SocketIoUtils.class, "mSocket");
                return socket != null && socket.connected() && pushes.map_sub.containsKey(roomId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        pause();
    }

    /** Opens the fm room screen with the extras that JoinRoomUtils.goChatRoom passes, and waits for its info. */
    static ChatRoomFmActivity openFmRoom(Context context, String roomId) {
        // A fresh app holds no room: the rooms of earlier tests (singletons of this JVM) are left as quitting does.
        LXUtils.releaseRoom();
        // The user has allowed the microphone, as the room asks on entering.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(context, ChatRoomFmActivity.class);
        intent.putExtra("from_type", "");
        intent.putExtra("room_id", roomId);
        intent.putExtra("status", 0);
        intent.putExtra("is_invisible", "N");
        intent.putExtra("effect", "");
        ChatRoomFmActivity room = open(ChatRoomFmActivity.class, intent);
        TextView title = room.findViewById(R.id.tv_room_title);
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        return room;
    }

    /** Opens the room screen of a room type on JoinRoomUtils' own intent with goChatRoom's extras, and waits for its info. */
    static <T extends Activity> T openRoom(Context context, String chatType, String roomId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return enterRoom(context, chatType, roomId);
    }

    /** As openRoom, for a person who has not allowed the microphone yet (the room asks for it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T enterRoom(Context context, String chatType, String roomId) {
        LXUtils.releaseRoom();
        Intent intent = net.welvetec.mixin.utils.JoinRoomUtils.get().getChatIntent(context, chatType);
        intent.putExtra("from_type", "");
        intent.putExtra("room_id", roomId);
        intent.putExtra("status", 0);
        intent.putExtra("is_invisible", "N");
        intent.putExtra("effect", "");
        try {
            T room = open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            TextView title = room.findViewById(R.id.tv_room_title);
            AppTestSupport.waitFor(() -> title.getText().length() > 0);
            return room;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in as a seeded user and opens, as that person does, 消息 on the main screen (which signs
     * the IM in) and the chat with this IM account: its row in the list, or 系统 for the system's.
     */
    static MessageP2PActivity chatFromMessages(Context context, String mobile, String password, String accid) throws Exception {
        MainActivity main = mainOf(context, mobile, password);
        pause();
        tap(main.findViewById(R.id.lav_tab_message));
        settle();
        FragmentMessageIm im = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMessage) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FragmentMessageIm) im = (FragmentMessageIm) child;
                }
            }
        }
        pause();
        if (LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID.equals(accid)) {
            tap(im.getView().findViewById(R.id.rl_system));
        } else {
            ListView chats = im.getView().findViewById(R.id.listView);
            int row = -1;
            for (int i = 0; i < chats.getAdapter().getCount(); i++) {
                if (accid.equals(((RecentContact) chats.getAdapter().getItem(i)).getContactId())) row = i;
            }
            chats.setSelection(row);
            AppTestSupport.idle();
            chats.performItemClick(onScreen(chats.getChildAt(row - chats.getFirstVisiblePosition())), row, row);
        }
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && MessageP2PActivity.class.getName().equals(next.getComponent().getClassName()) && accid.equals(next.getStringExtra("accid"))) {
                MessageP2PActivity chat = open(MessageP2PActivity.class, next);
                settle();
                return chat;
            }
        }
        throw new AssertionError("no chat with " + accid);
    }

    /** The intent of the room screen that the activity starts (others started meanwhile are passed over), or null. */
    static Intent startedRoom(Activity from) {
        Intent[] room = new Intent[1];
        AppTestSupport.waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && ChatRoomFmActivity.class.getName().equals(next.getComponent().getClassName())) room[0] = next;
            }
            return room[0] != null;
        });
        return room[0];
    }

    /** Signs in as a seeded user and opens the main screen, which signs the IM in. */
    static MainActivity mainOf(Context context, String mobile, String password) throws Exception {
        AppTestSupport.signIn(context, mobile, password);
        MainActivity main = open(MainActivity.class, new Intent(context, MainActivity.class));
        settle();
        return main;
    }

    /** The shown button of this text in the screen (the chat's input bar and + panel are built in code). */
    static View button(Activity screen, String text) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), View.NO_ID, found);
        for (View v : found) {
            if (v instanceof android.widget.Button && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    /** The newest shown view of this id in the screen whose texts hold this text (a card in a chat), or null. */
    static View card(Activity screen, int id, String text) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        for (int i = found.size() - 1; i >= 0; i--) {
            if (found.get(i).isShown() && texts(found.get(i)).contains(text)) return found.get(i);
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Measures and lays out a list, so that its rows exist. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** Picks the item of this code in a seat's menu, which must offer it. */
    static void pickOffered(Dialog menu, String code) {
        ListView items = menu.findViewById(R.id.listView);
        layout(items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (code.equals(((JSONObject) items.getAdapter().getItem(i)).getString("code"))) {
                items.performItemClick(items.getChildAt(i), i, 0);
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError(code + " not offered");
    }

    /** Texts of the room's message list, as shown. */
    static String messages(Activity room) {
        RecyclerView list = room.findViewById(R.id.rv_message);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(texts(list.getChildAt(i))).append('\n');
        }
        return texts.toString();
    }

    /** The value sent last to an address of the backend, as text (null when not called). */
    static String sent(String path, String key) {
        JSONObject call = backend.BackendServer.lastCall(path);
        return call == null ? null : call.getString(key);
    }

    /** Opens a room popup (airdrop, eggs) as the room does (room_id), waits for the stand-in's supply, and taps one of its buttons. */
    static Intent fromPopup(Context context, Class<? extends Activity> type, int button) throws Exception {
        Intent open = new Intent(context, type);
        open.putExtra("room_id", FM);
        Activity popup = open(type, open);
        settle();
        pause();
        popup.findViewById(button).performClick();
        return shadowOf(popup).getNextStartedActivity();
    }

    /** Texts of a list's rows (its headers too), one row a line, as shown. */
    static String rows(AbsListView list) {
        layout(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(texts(list.getChildAt(i))).append('\n');
        return rows.toString();
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Another user in a room's message channel (Agora RTM stand-in): records what it hears, can send. */
    static class Peer implements RtmChannelListener {
        final List<String> heard = new ArrayList<>();
        final RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", null);
        final RtmChannel channel;

        Peer(String roomId, String uid) {
            client.login("", uid, null);
            channel = client.createChannel(roomId, this);
            channel.join(null);
        }

        void send(String text) {
            RtmMessage message = client.createMessage();
            message.setText(text);
            channel.sendMessage(message, null);
        }

        void leave() {
            channel.leave(null);
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            heard.add(message.getText());
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        }

        @Override
        public void onMemberCountUpdated(int memberCount) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
        }
    }

    /** Waits until the app's requests in flight (Volley) are answered and their answers handled. */
    static void settle() throws Exception {
        RequestQueue queue = LxRequest.getInstance().getRequestQueue(RuntimeEnvironment.getApplication());
        Set<?> current = field(queue, RequestQueue.class, "mCurrentRequests");
        AppTestSupport.waitFor(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
        AppTestSupport.idle();
    }

    /** A person's pause between two taps: the app drops a tap that comes within 600 ms of the last (ClickUtils). */
    static void pause() {
        long start = System.currentTimeMillis();
        AppTestSupport.waitFor(() -> System.currentTimeMillis() - start > 650);
    }

    /** Taps a view as a person can: one shown, with a size, on the screen. */
    static void tap(View view) {
        onScreen(view).performClick();
        AppTestSupport.idle();
    }

    /** The view, which must be shown, with a size, on the screen (where a person can tap it). */
    static View onScreen(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(rect) && !rect.isEmpty()
                && rect.bottom <= view.getResources().getDisplayMetrics().heightPixels);
        return view;
    }

    /** Turns the first wheel of the picker just shown (WheelPickerUtil) to index and confirms. */
    static void pick(int index) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ((android.widget.NumberPicker) ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getChildAt(0)).setValue(index);
        bar.getChildAt(2).performClick();
        AppTestSupport.idle();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Launches a screen as Robolectric does; closeAll() destroys it after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens a test opened, as leaving them does: a screen left alive would stay
     * subscribed to the app's events (EventBus) in the next test of this JVM.
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // Already finished by the app itself.
            }
        }
        opened.clear();
    }

    /** A backend answer as LxRequest hands it over: the whole {"status", "message", "data"}. */
    static JSONObject answer(int status, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("message", status == 0 ? "操作成功" : "操作失败");
        answer.put("data", data);
        return answer;
    }

    /**
     * Delivers an answer to a screen's handler the way LxRequest.request does, once the answers of
     * the backend stand-in to the screen's own requests have been handled (so they don't come after).
     */
    static void deliver(Handler handler, int what, JSONObject answer) throws Exception {
        settle();
        Message m = handler.obtainMessage(what);
        m.obj = answer;
        handler.sendMessage(m);
        AppTestSupport.idle();
    }

    /** A screen's private field (its handler), read as the test needs it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
