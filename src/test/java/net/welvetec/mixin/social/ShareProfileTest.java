/*
 * Drives profile sharing across several activities, each built through open so that closeScreens
 * can take it down after the test. openCard signs in two accounts that follow each other and opens
 * a profile. It then goes menu, share sheet, friend list (source "share") and finally the message
 * card. One test sends the share and follows it into the friend's chat; the other checks how back
 * works while the emoji panel is open. Before each test, any RelationActivity still registered on
 * the default EventBus is unregistered. The friend tab is reached through a private field.
 */
package net.welvetec.mixin.social;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupShareInfo;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a user's profile with a friend: the profile's menu "分享" opens the share sheet (DialogShare),
 * "好友" the friend list, a friend the message card (PopupShareInfo), whose "sure" sends the share
 * (the friend's chat shows the card and then the note typed on it).
 */
@RunWith(AppTestRunner.class)
public class ShareProfileTest {

    /**
     * The account the profile is shared with; its account_id is the share's recipient.
     */
    private JSONObject friend;
    /**
     * The sharer, signed in after friend; its accid is the contact the friend's chat shows.
     */
    private JSONObject user;
    /**
     * The friend list opened for sharing; the first test waits for it to finish.
     */
    private RelationActivity friends;
    /**
     * Every controller built by open, taken down in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The screens are left as leaving them does: a friend list left alive would still take the
     * share events (EventBus) of the next test in this JVM.
     */
    @After
    public void closeScreens() {
        // Every screen opened during the test goes through pause, stop and destroy, including ones
        // the app finished on its own.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // Already finished by the app itself.
            }
        }
    }

    /**
     * Robolectric does not launch started intents, so each next screen is built here from its
     * intent and recorded for teardown.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the moments poster's profile, shares it with a friend (who follows back) and returns the message card. */
    private PopupShareInfo openCard() throws Exception {
        // The two accounts follow each other, so friend is the single row of the friend tab
        // asserted below.
        friend = SocialSupport.signIn();
        user = SocialSupport.signIn();
        AppTestSupport.call(friend, WebUrl.USER_RELATION_DO, "account_id", user.getString("account_id"), "action", "attention");
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", friend.getString("account_id"), "action", "attention");
        // Grants the app's declared permissions before the profile screen is built.
        AppTestSupport.allowDeclaredPermissions(RuntimeEnvironment.getApplication());
        // The profile of account 200003 is the one shared; its id comes back as share_account_id
        // and as the page the card opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200003");
        InfoActivity info = open(InfoActivity.class, intent);
        // Waits until the backend has answered the profile's requests, then drains the main
        // looper.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        SocialSupport.pastFastClick();
        info.findViewById(R.id.iv_menu).performClick();
        SocialSupport.pastFastClick();
        // The menu's second option leads to the share sheet; shown() picks the dialog that holds
        // it.
        shown(R.id.tv_selection_two).findViewById(R.id.tv_selection_two).performClick();
        AppTestSupport.idle();

        // The sheet's first cell must be "好友"; clicking position 0 starts RelationActivity with
        // source "share".
        GridView sheet = shown(R.id.gv_share).findViewById(R.id.gv_share);
        assertEquals("好友", ((TextView) sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.tv_name)).getText().toString());
        sheet.performItemClick(null, 0, 0);
        Intent list = shadowOf(info).getNextStartedActivity();
        assertEquals(RelationActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("share", list.getStringExtra("source"));
        friends = open(RelationActivity.class, list);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();

        // The friend tab is picked out of the activity's private fragments list.
        FragmentRelation tab = friendTab();
        ListView rows = tab.getView().findViewById(R.id.listView_relation);
        assertEquals(1, rows.getAdapter().getCount());
        SocialSupport.pastFastClick();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_item).performClick();
        // In share mode, a row starts PopupShareInfo rather than a profile page.
        Intent card = shadowOf(friends).getNextStartedActivity();
        assertEquals(PopupShareInfo.class.getName(), card.getComponent().getClassName());
        return open(PopupShareInfo.class, card);
    }

    /**
     * Friend lists of share that an earlier test of this JVM left open (never destroyed) still take
     * the share event (EventBus) and would send a share of their own with it: they stop listening.
     */
    @Before
    public void stopEarlierFriendLists() throws Exception {
        // typesBySubscriber is EventBus's private map keyed by registered subscribers. Its keys
        // are copied before unregistering, because unregister removes entries from that same map.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof RelationActivity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /**
     * The qualifiers give a 360x640dp xhdpi screen, so views get real sizes and positions for the
     * onScreen and location checks.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileIsSharedWithTheFriendAndItsMessage() throws Exception {
        PopupShareInfo card = openCard();
        // The card names the recipient by the friend's nickname.
        assertEquals(friend.getString("nickname"), ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(AppTestSupport.onScreen(card.findViewById(R.id.ed_input)));
        ((EditText) card.findViewById(R.id.ed_input)).setText(" 认识一下 ");
        // The note is typed with surrounding spaces; the request carries it trimmed ("认识一下").
        JSONObject sent = SocialSupport.sent("user/profile/share", () -> {
            card.findViewById(R.id.tv_dialog_sure).performClick();
            AppTestSupport.idle();
        });
        // share_account_id is the shared profile, and account_id is the recipient.
        assertEquals("200003", sent.getString("share_account_id"));
        assertEquals(friend.getString("account_id"), sent.getString("account_id"));
        assertEquals("认识一下", sent.getString("message"));
        // The card closes itself once the share is sent.
        assertTrue(card.isFinishing());
        // Shared: the friend list closes.
        assertTrue(AppTestSupport.waitFor(friends::isFinishing));
        assertEquals("分享成功", AppTestSupport.lastToast());

        // The friend finds the sharer's card in their chat (消息 → the chat): its tap opens the page.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), friend.getString("mobile"), "secret123");
        MainActivity main = open(MainActivity.class, null);
        AppTestSupport.idle();
        SocialSupport.pastFastClick();
        tap(main.findViewById(R.id.lav_tab_message));
        // The chat list comes from the live fragment held in FragmentMessage.mWeak.
        ListView chats = FragmentMessage.mWeak.get().getView().findViewById(R.id.listView);
        // Exactly one recent chat is expected, with the sharer's accid as contact.
        assertTrue(AppTestSupport.waitFor(() -> chats.getChildCount() == 1));
        assertEquals(user.getString("accid"), ((RecentContact) chats.getItemAtPosition(0)).getContactId());
        assertTrue(AppTestSupport.onScreen(chats.getChildAt(0)));
        SocialSupport.pastFastClick();
        // The item click starts MessageP2PActivity; started() skips any other intents queued
        // before it.
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        MessageP2PActivity chat = open(MessageP2PActivity.class, started(main, MessageP2PActivity.class));
        // A one-element array lets the polling lambda hand back the view it found.
        View[] title = new View[1];
        // The card is found by the shared profile's nickname.
        assertTrue(AppTestSupport.waitFor(() -> (title[0] = SocialSupport.withText(chat.getWindow().getDecorView(), "爱分享的小雨")) != null));
        View shared = title[0];
        // Climbs from the nickname text to the enclosing ll_item, so the card's full bounds and
        // its click handler are used.
        while (shared.getId() != R.id.ll_item) {
            shared = (View) shared.getParent();
        }
        // The note typed with it follows the card in the same chat, on screen below it.
        View[] note = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (note[0] = SocialSupport.withText(chat.getWindow().getDecorView(), "认识一下")) != null));
        assertTrue(AppTestSupport.onScreen(note[0]));
        // Only the vertical coordinate is compared. For example, a card at y=400 with height 120
        // needs the note at y≥520.
        int[] cardAt = new int[2], noteAt = new int[2];
        shared.getLocationOnScreen(cardAt);
        note[0].getLocationOnScreen(noteAt);
        assertTrue(noteAt[1] >= cardAt[1] + shared.getHeight());
        SocialSupport.pastFastClick();
        // Tapping the card opens the shared profile, 200003.
        tap(shared);
        Intent page = started(chat, InfoActivity.class);
        assertEquals("200003", page.getStringExtra("account_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backWithTheEmojiPanelOpenOnlyHidesIt() throws Exception {
        // Opens the emoji panel; a full back press (down then up) must hide the panel and leave
        // the card open.
        PopupShareInfo card = openCard();
        tap(card.findViewById(R.id.iv_emojis));
        View panel = card.findViewById(R.id.layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(card.isFinishing());
    }

    /** Taps as a person can: the view has a size and lies on the screen. */
    private static void tap(View view) {
        // Fails rather than clicking a view with no size or off the screen.
        assertTrue(AppTestSupport.onScreen(view));
        view.performClick();
        AppTestSupport.idle();
    }

    /** The next screen of this type that the activity started (others passed over). */
    private static Intent started(android.app.Activity from, Class<?> type) {
        // Drains the queue of started intents, dropping those of other types; if none match, the
        // AssertionError is thrown.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private FragmentRelation friendTab() throws Exception {
        // Reads RelationActivity's private fragments list and returns the tab whose type is
        // "friend".
        Field f = RelationActivity.class.getDeclaredField("fragments");
        f.setAccessible(true);
        for (FragmentRelation tab : (List<FragmentRelation>) f.get(friends)) {
            if ("friend".equals(tab.getType())) {
                return tab;
            }
        }
        throw new AssertionError("no friend tab");
    }

    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog back, returning the first still showing that holds
        // the id, so a newer dialog wins over an older one with the same view.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }
}
