/*
 * Tests the recent-chat list in the main screen's message tab against the IM SDK. Messages are
 * sent with MsgService, then the list inside FragmentMessage's child FragmentMessageIm is searched
 * by contact id. A peer id made unique with System.nanoTime keeps each test's row apart from rows
 * of earlier sessions. The tests check that a row shows the last message and opens
 * MessageP2PActivity for its account, and that rows appear while the list is open. They also check
 * that the system account stays out of the rows and opens from its own entry.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.LxImKeys;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.main.FragmentMessageIm;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM list (message tab of the main screen: FragmentMessage with FragmentMessageIm). */
@RunWith(AppTestRunner.class)
public class MessageImTest {

    /** Opens the main screen and taps its message tab; returns the IM list. */
    private static FragmentMessageIm openTab(MainActivity main) {
        SocialSupport.pastFastClick();
        main.findViewById(R.id.lav_tab_message).performClick();
        // The IM list is nested: the main screen's fragments hold FragmentMessage, whose child
        // fragment manager holds FragmentMessageIm. The search runs right after the tab tap, and
        // the method fails if either fragment is missing.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMessage) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof FragmentMessageIm) {
                        return (FragmentMessageIm) child;
                    }
                }
            }
        }
        throw new AssertionError("no IM list");
    }

    /** Position of the row of this chat in the list, or -1. */
    private static int row(ListView list, String account) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are read as RecentContact and matched on contact id.
            if (account.equals(((RecentContact) list.getAdapter().getItem(i)).getContactId())) {
                return i;
            }
        }
        // Returning -1 lets callers assert absence as well as presence.
        return -1;
    }

    private static void sendText(String account, String text) {
        // The false argument is sendMessage's resend flag, so this is a first send.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
    }

    /** A chat with messages is a row with its last message; tapping it opens the chat with that account. */
    @Test
    public void recentChatIsListedAndOpens() throws Exception {
        SocialSupport.signIn();
        String peer = "peer" + System.nanoTime();
        sendText(peer, "晚上好");
        // The main screen is built after the send, so the list finds a recent contact that already
        // exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openTab(main).getView().findViewById(R.id.listView);
        int position = row(list, peer);
        assertTrue(position >= 0);
        View view = list.getAdapter().getView(position, null, list);
        assertEquals("晚上好", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());

        SocialSupport.pastFastClick();
        // The item click starts the chat with the contact id under "accid".
        list.performItemClick(view, position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageP2PActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(peer, next.getStringExtra("accid"));
    }

    /** A new chat shows up while the list is open; the system notices stay out of the list and open from their own entry. */
    @Test
    public void liveUpdateAndSystemNotices() throws Exception {
        SocialSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMessageIm im = openTab(main);
        ListView list = im.getView().findViewById(R.id.listView);
        String peer = "peer" + System.nanoTime();
        sendText(peer, "在吗");
        // The row is looked up right after the send, with no wait, while the list is already open.
        assertTrue(row(list, peer) >= 0);
        sendText(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, "系统通知");
        // The system account's message is kept out of the rows.
        assertEquals(-1, row(list, LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID));

        SocialSupport.pastFastClick();
        // rl_system is the system notices entry in the IM list's view.
        im.getView().findViewById(R.id.rl_system).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageP2PActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, next.getStringExtra("accid"));
    }
}
