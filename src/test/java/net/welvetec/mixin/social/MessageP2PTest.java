/*
 * Tests one-to-one chat. Chats are opened the way MessageP2PActivity.start does, and sends go
 * through the IM kit MessageFragment's EditText and its "发送" button. Results are read from the IM
 * SDK's stored session, its recent contacts and the views on screen. The static helpers open,
 * fragment, send, find, session and recent are shared across tests. Backend profile answers drive
 * parts of the chat (a profile card, the services pager, stranger protection), so tests wait on
 * AppTestSupport.answered and idle before asserting. Tests that check on-screen placement fix a
 * screen size with @Config.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nim.uikit.extension.MyGodAttachment;
import com.netease.nim.uikit.extension.MyInfoCardAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat (MessageP2PActivity with the IM kit's MessageFragment). */
@RunWith(AppTestRunner.class)
public class MessageP2PTest {

    /** Opens the chat with this account as MessageP2PActivity.start does (the IM list, a profile's chat button). */
    static MessageP2PActivity open(String account) {
        // start is given the application context, so the started intent is recorded on the
        // application and is then used to build the activity.
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), account);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
    }

    static MessageFragment fragment(MessageP2PActivity activity) {
        // Returns the first MessageFragment in the activity's fragment manager, and fails when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no message fragment");
    }

    /** Types the text into the chat's input and taps its send button. */
    static void send(MessageP2PActivity activity, String text) {
        View root = fragment(activity).getView();
        // The first EditText found depth-first is taken as the chat input.
        EditText input = find(root, EditText.class, null);
        input.setText(text);
        // The send button is found by its exact label.
        find(root, Button.class, "发送").performClick();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // When text is given, the view is read as a Button and must carry exactly that label; when
        // it is null, the type alone decides.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        // The search is depth-first: children are tried in order, and the first match in any
        // subtree is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<IMMessage> session(String account) {
        List<IMMessage> list = new ArrayList<>();
        // Asks for up to 100 messages of the P2P session, from time 0. The callback fills the
        // list, and callers read it as soon as this method returns.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        list.addAll(result);
                    }
                });
        return list;
    }

    static RecentContact recent(String account) {
        List<RecentContact> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // Keeps every recent contact whose id equals the account. The first one kept is
                // returned, or null when none is kept.
                for (RecentContact c : result) {
                    if (c.getContactId().equals(account)) {
                        found.add(c);
                    }
                }
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** The chat button of a profile opens the chat with that user's IM account; a sent text is stored, shown and becomes the recent contact. */
    @Test
    public void aChatOpenedFromAProfileReachesThatUser() throws Exception {
        SocialSupport.signIn();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200001");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, page).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        SocialSupport.pastFastClick();
        // The profile's chat button starts MessageP2PActivity with the profile's IM account under
        // "accid".
        info.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(MessageP2PActivity.class.getName(), chat.getComponent().getClassName());
        // The IM account decrypted from the profile (netease_accid) is the seeded user's.
        assertEquals("lx200001", chat.getStringExtra("accid"));
        MessageP2PActivity activity = Robolectric.buildActivity(MessageP2PActivity.class, chat).setup().get();
        // Opening the chat asks the backend for the peer's profile by accid, so the wait ends once
        // that call names lx200001.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/profile/detail/v2") != null
                && "lx200001".equals(BackendServer.lastCall("user/profile/detail/v2").getString("accid"))));

        // The profile's reply adds its card at the end of the chat (shown, not stored).
        RecyclerView shown = find(fragment(activity).getView(), RecyclerView.class, null);
        // The stored count is taken before the card arrives: shown items equal stored messages
        // plus one card.
        int before = session("lx200001").size();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.answered() && shown.getAdapter().getItemCount() == before + 1));
        // A tap on the card opens the profile it shows.
        assertTrue(AppTestSupport.waitFor(() -> shown.findViewById(R.id.ll_item) != null));
        View card = shown.findViewById(R.id.ll_item);
        assertTrue(AppTestSupport.onScreen(card));
        card.performClick();
        // A click on the card opens the profile of account 200001, the same user.
        assertEquals("200001", shadowOf(activity).getNextStartedActivity().getStringExtra("account_id"));
        send(activity, "你好");
        List<IMMessage> messages = session("lx200001");
        // Sending adds exactly one stored message, a text at the end holding the typed content,
        // and it becomes the recent contact's content.
        assertEquals(before + 1, messages.size());
        assertEquals("你好", messages.get(messages.size() - 1).getContent());
        assertEquals(MsgTypeEnum.text, messages.get(messages.size() - 1).getMsgType());
        assertEquals("你好", recent("lx200001").getContent());
        View root = fragment(activity).getView();
        // The input is cleared after a send.
        assertEquals("", find(root, EditText.class, null).getText().toString());
        RecyclerView list = find(root, RecyclerView.class, null);
        // Shown items are the stored messages plus the profile card, which is not stored.
        assertEquals(messages.size() + 1, list.getAdapter().getItemCount());
        // The chat's input and messages are in view, under the title bar.
        AppTestSupport.idle();
        // Idling first lets layout run, so the heights and visibility checked here are real.
        assertTrue(find(root, EditText.class, null).isShown() && find(root, EditText.class, null).getHeight() > 0);
        assertTrue(list.isShown() && list.getHeight() > 0 && list.getChildCount() > 0);
    }

    /**
     * A text that 房主阿杰 sends to 陪玩小鹿 reaches her: signed in as 陪玩小鹿, 消息 lists the chat under
     * his name, and the chat, titled with his name, holds it; after he changes his nickname, the chat
     * reads the new one.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSentTextShowsInThePeersChatWithTheSender() throws Exception {
        // Signs in as the sender. The receiver later sees this account's chat as lx200002, and the
        // returned user is kept so its nickname can be changed later.
        JSONObject ajie = AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200002", "seed200002");
        MessageP2PActivity mine = open("lx200001");
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        send(mine, "小鹿今晚来开厅吗");

        // Signing in as the receiver replaces the session, so everything after this is seen from
        // the receiver's side.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        SocialSupport.pastFastClick();
        tapOnScreen(main.findViewById(R.id.lav_tab_message));
        ListView chats = main.findViewById(R.id.listView);
        View row = null;
        // Only laid-out children are searched, so the row must be on screen and not only in the
        // adapter.
        for (int i = 0; row == null && i < chats.getChildCount(); i++) {
            if (SocialSupport.withText(chats.getChildAt(i), "小鹿今晚来开厅吗") != null) row = chats.getChildAt(i);
        }
        assertTrue(row != null && AppTestSupport.onScreen(row) && AppTestSupport.onScreen(SocialSupport.withText(row, "房主阿杰")));
        SocialSupport.pastFastClick();
        // The position comes from the row view; the id argument is given as 0.
        chats.performItemClick(row, chats.getPositionForView(row), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("lx200002", next.getStringExtra("accid"));
        MessageP2PActivity theirs = Robolectric.buildActivity(MessageP2PActivity.class, next).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        View text = SocialSupport.withText(fragment(theirs).getView(), "小鹿今晚来开厅吗");
        assertTrue(text != null && AppTestSupport.onScreen(text));
        assertTrue(AppTestSupport.onScreen(SocialSupport.withText(theirs.findViewById(R.id.tv_action_bar), "房主阿杰")));

        // The nickname is changed on the backend, and the finally block restores the old one so
        // later tests see it unchanged.
        AppTestSupport.call(ajie, WebUrl.USER_PROFILE_MODIFY, "type", "nickname", "value", "开厅的阿杰");
        try {
            // A fresh chat is opened so its title is read after the nickname change.
            assertTrue(AppTestSupport.onScreen(SocialSupport.withText(open("lx200002").findViewById(R.id.tv_action_bar), "开厅的阿杰")));
        } finally {
            AppTestSupport.call(ajie, WebUrl.USER_PROFILE_MODIFY, "type", "nickname", "value", "房主阿杰");
        }
    }

    private static void tapOnScreen(View view) {
        // Asserts the view is on screen before clicking it, so a tab hidden by the layout fails
        // here; it then waits for answers and idles.
        assertTrue(AppTestSupport.onScreen(view));
        view.performClick();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
    }

    /** When the peer does not accept messages from strangers, the text is not sent; a local notice shows instead. */
    @Test
    public void aPeerWhoRefusesStrangersGetsNoText() throws Exception {
        JSONObject peer = SocialSupport.signIn();
        // Stranger protection is turned on for the peer with value "1" before another user signs
        // in.
        AppTestSupport.call(peer, WebUrl.USER_USER_SET_INFO_STRANGER, "value", "1");
        SocialSupport.signIn();
        MessageP2PActivity activity = open(peer.getString("accid"));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();

        send(activity, "hello");
        List<IMMessage> session = session(peer.getString("accid"));
        for (IMMessage m : session) {
            // The typed text must not appear anywhere in the stored session.
            assertTrue(!"hello".equals(m.getContent()));
        }
        IMMessage last = session.get(session.size() - 1);
        // Instead, a tip message holding the protection notice is stored last.
        assertEquals(MsgTypeEnum.tip, last.getMsgType());
        assertEquals("对方开启了陌生人消息保护,您发出的消息将不会被收到", last.getContent());
        // The input is cleared even though nothing was sent.
        assertEquals("", find(fragment(activity).getView(), EditText.class, null).getText().toString());
    }

    /** The system notices open as a chat that shows its stored notices, without the profile menu and without asking for a profile. */
    @Test
    public void systemNoticesChat() throws Exception {
        SocialSupport.signIn();
        // A stored notice is seeded so the system chat has something to show.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(
                LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, SessionTypeEnum.P2P, "您的认证已通过"), false);
        // This is the last profile request before opening, and the final assert requires that it
        // stays the last one.
        JSONObject before = BackendServer.lastCall("user/profile/detail/v2");
        MessageP2PActivity activity = open(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID);

        RecyclerView list = find(fragment(activity).getView(), RecyclerView.class, null);
        // Shown items equal stored ones, so no profile card is added for the system account.
        assertEquals(session(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID).size(), list.getAdapter().getItemCount());
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_action_bar)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.im_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_invite_room).getVisibility());
        // waitFor must run out here, because any new profile request would make it return true.
        assertFalse(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/profile/detail/v2") != before));
    }

    /** A god card (10009) and an info card (11001) that the server sends keep their fields; the god card shows in the chat. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void receivedGodAndInfoCardsKeepTheirFields() throws Exception {
        SocialSupport.signIn();
        String me = NIMClient.getService(AuthService.class).getAccount();
        JSONObject god = new JSONObject();
        god.put("image_url", "http://127.0.0.1:8090/oss/upload/seed-200001-wzry.png");
        god.put("is_show_first_order", "Y");
        JSONObject card = new JSONObject();
        card.put("nickname", "陪玩小鹿");
        card.put("account_id", "200001");
        // deliver is given the signed-in account and the peer's account, and each payload is
        // packed with its type code (10009 for the god card, 11001 for the info card).
        NIMClient.getService(MsgService.class).deliver(me, "lx200001", CustomAttachParser.packData(10009, god));
        NIMClient.getService(MsgService.class).deliver(me, "lx200001", CustomAttachParser.packData(11001, card));
        AppTestSupport.idle();
        List<IMMessage> messages = session("lx200001");
        // The god card is second to last and the info card last, in delivery order.
        MyGodAttachment received = (MyGodAttachment) messages.get(messages.size() - 2).getAttachment();
        assertEquals("Y", received.is_show_first_order);
        assertEquals("陪玩小鹿", ((MyInfoCardAttachment) messages.get(messages.size() - 1).getAttachment()).getNickname());

        MessageP2PActivity activity = open("lx200001");
        // The god card shows in the chat once its gift area exists and is visible.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.ll_god_gift) != null
                && activity.findViewById(R.id.ll_god_gift).getVisibility() == View.VISIBLE));
    }

    /** The note entry of the menu, picked while the peer's profile could not be had, opens nothing and leaves the chat as it is. */
    @Test
    public void noteBeforeTheProfileOpensNothing() throws Exception {
        SocialSupport.signIn();
        // A peer id made unique with System.nanoTime, so no profile is found for it.
        MessageP2PActivity activity = open("peer" + System.nanoTime());
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        SocialSupport.pastFastClick();
        activity.findViewById(R.id.im_menu).performClick();
        // tv_selection_two is the menu dialog's note entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_selection_two).performClick();
        AppTestSupport.idle();
        // No screen is started and the chat stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** With six services, the quote pages stay on screen while the user swipes to the last one and back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void quotePagesStayWhileSwipingThroughSixServices() throws Exception {
        JSONObject user = SocialSupport.signIn();
        MessageP2PActivity activity = open("lx200001");
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        // The profile reply of a peer who offers six services (the seeded companion's two, three times).
        JSONObject reply = AppTestSupport.call(user, WebUrl.USER_PROFILE_DETAIL_V2, "accid", "lx200001", "get_order_no", 1);
        JSONArray services = reply.getJSONObject("data").getJSONArray("service_info");
        // A separate copy of the two services is parsed from JSON text, so adding it twice gives 2
        // + 2 + 2 = 6 services without the array ever being added to itself.
        JSONArray two = JSONArray.parseArray(services.toJSONString());
        services.addAll(two);
        services.addAll(two);
        // The reply is delivered to the activity as the answer under LxRequest's what for 1.
        AppTestSupport.deliver(activity, LxRequest.getInstance().getWhat(1), reply);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        // Moves one page at a time up to the last page (5) and back to 0, checking each page after
        // it settles.
        int[] pages = {1, 2, 3, 4, 5, 4, 3, 2, 1, 0};
        for (int page : pages) {
            // false jumps without a smooth scroll, so the scroll position is final once idle
            // returns.
            pager.setCurrentItem(page, false);
            AppTestSupport.idle();
            assertTrue("page " + page, pageShown(pager));
        }
    }

    /** True when the pager holds a page where it has scrolled to, with its title. */
    private static boolean pageShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as shown when its left edge equals the pager's scroll offset, it has
            // width, and it holds a title view. For example, with no page margin, page 3 of a
            // 720-pixel-wide pager sits at left 2160.
            if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0 && page.findViewById(R.id.tv_title) != null) {
                return true;
            }
        }
        return false;
    }
}
