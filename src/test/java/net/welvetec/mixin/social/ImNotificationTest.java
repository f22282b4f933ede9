/*
 * Feeds tapped-notification intents to ImTransitionActivity, the screen the IM SDK opens, with
 * IMMessage lists under the SDK's notify-content extra, and checks where each one routes. A P2P
 * text goes to that chat, a team text goes to TransitionActivity, and an announce with operation
 * "find-boss" goes to FindBossActivity. The last message decides the screen, and without an IM
 * account nothing is started. The @Before step signs in and waits until IM has an account.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.extension.MyAnnounceAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import net.quaroto.nim.demo.DemoCache;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.gold_center.FindBossActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;
import net.welvetec.mixin.ui.start.ImTransitionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping an IM notification: the IM SDK opens its notification entrance (ImTransitionActivity, set in
 * NimSDKOptionConfig) with the notified messages, and it routes to the screen they belong to.
 */
@RunWith(AppTestRunner.class)
public class ImNotificationTest {

    @Before
    public void signIn() throws Exception {
        SocialSupport.signIn();
        // Signing in also signs in to IM, which names the account.
        assertTrue(AppTestSupport.waitFor(() -> !TextUtils.isEmpty(DemoCache.getAccount())));
    }

    /** Opens the entrance as a tapped notification of these messages, and returns the screen it then started. */
    private static Intent tap(IMMessage... messages) {
        // The messages go under the extra key that the IM SDK uses for notified messages, as a
        // list.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), ImTransitionActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(Arrays.asList(messages)));
        ImTransitionActivity entrance = Robolectric.buildActivity(ImTransitionActivity.class, notification).setup().get();
        // The entrance must already be finishing after setup, in every case.
        assertTrue(entrance.isFinishing());
        // Returns null when the entrance started no screen.
        return shadowOf(entrance).getNextStartedActivity();
    }

    private static IMMessage announce(String operation) {
        MyAnnounceAttachment attachment = new MyAnnounceAttachment();
        attachment.operation = operation;
        // An announce is a P2P custom message from the "lx_system" account, and its operation
        // string selects the target screen.
        return MessageBuilder.createCustomMessage("lx_system", SessionTypeEnum.P2P, attachment);
    }

    @Test
    public void aChatNotificationOpensThatChat() {
        Intent next = tap(MessageBuilder.createTextMessage("lx100900", SessionTypeEnum.P2P, "在吗"));
        assertEquals(MessageP2PActivity.class.getName(), next.getComponent().getClassName());
        // The chat is opened with the message's session id under "account".
        assertEquals("lx100900", next.getStringExtra("account"));
    }

    @Test
    public void teamAndFindBossNotificationsOpenTheirScreensAndTheLastMessageDecides() {
        Intent team = tap(MessageBuilder.createTextMessage("team77", SessionTypeEnum.Team, "接单了"));
        assertEquals(TransitionActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("team77", team.getStringExtra("group_id"));
        // A team message passes the team id as group_id, with type "get_order_no".
        assertEquals("get_order_no", team.getStringExtra("type"));

        assertEquals(FindBossActivity.class.getName(), tap(announce("find-boss")).getComponent().getClassName());

        // Several messages: the last one picks the screen.
        Intent last = tap(MessageBuilder.createTextMessage("lx100900", SessionTypeEnum.P2P, "在吗"), announce("find-boss"));
        // The P2P text comes first and the announce last, so FindBossActivity is started rather
        // than the chat.
        assertEquals(FindBossActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void withoutAnImAccountNothingIsOpened() {
        // With the cached IM account cleared, the entrance finishes without starting anything.
        DemoCache.setAccount(null);
        assertNull(tap(MessageBuilder.createTextMessage("lx100900", SessionTypeEnum.P2P, "在吗")));
    }
}
