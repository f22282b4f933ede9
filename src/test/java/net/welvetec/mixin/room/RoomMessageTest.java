/*
 * Drives text messages in an FM room from end to end. A tap on the room's message field starts
 * PopupInput2. The test opens it with the started intent, types, and sends. A RoomTestSupport.Peer
 * on the same room's channel records what reaches it. The first test checks that the peer gets one
 * message and that the sender's list shows it once. The second test first breaks the messaging
 * link and fires a time-tick broadcast, then checks that a later message still arrives. Each test
 * makes its peer leave at the end.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.dialog.PopupInput2;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.RtmUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room messages: a text typed in the room goes to the room's message channel and shows in its list. */
@RunWith(AppTestRunner.class)
public class RoomMessageTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void sentTextShowsOnceAndReachesTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        // A second member on FM2's channel; its heard list collects the messages that reach it,
        // and the assertions below read that list.
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(RoomTestSupport.FM2, "peer31");

        room.findViewById(R.id.tv_message).performClick();
        // The tap does not show an input on the room screen: it starts PopupInput2. That intent is
        // checked here, then used to open the popup by hand.
        Intent input = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupInput2.class.getName(), input.getComponent().getClassName());
        assertEquals(RoomTestSupport.FM2, input.getStringExtra("room_id"));
        PopupInput2 popup = RoomTestSupport.open(PopupInput2.class, input);
        ((EditText) RoomTestSupport.onScreen(popup.findViewById(R.id.ed_input))).setText("hello room");
        RoomTestSupport.pause();
        RoomTestSupport.onScreen(popup.findViewById(R.id.tv_input_send)).performClick();
        // Runs queued work so the send and its delivery to the peer finish before the counts are
        // read.
        AppTestSupport.idle();

        // The other user in the room hears it, and the sender's list shows it once.
        assertEquals(1, peer.heard.size());
        assertTrue(peer.heard.get(0).contains("hello room"));
        String shown = RoomTestSupport.messages(room);
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of times the text appears. For example, "x hello room" splits into "x " and
        // "", so the count is 2 - 1 = 1; without -1 the empty piece is dropped and the count would
        // be 0.
        assertEquals(shown, 1, shown.split("hello room", -1).length - 1);
        peer.leave();
    }

    @Test
    public void aTextSentAfterTheLinkDroppedAndTheMinuteTickedReachesTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(RoomTestSupport.FM2, "peer32");

        // The link drops: the client is out of the room's channel and logged out. The next minute's
        // online check fails and signs in again.
        RtmUtils.get().channel().leave(null);
        // Both calls take a null callback; nothing here waits on their result beyond the idle
        // below.
        LXApplication.getInstance().client().logout(null);
        // The system sends ACTION_TIME_TICK once a minute; broadcasting it directly makes the
        // minute's check run now.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppTestSupport.idle();

        room.findViewById(R.id.tv_message).performClick();
        PopupInput2 popup = RoomTestSupport.open(PopupInput2.class, shadowOf(room).getNextStartedActivity());
        ((EditText) RoomTestSupport.onScreen(popup.findViewById(R.id.ed_input))).setText("back again");
        RoomTestSupport.pause();
        RoomTestSupport.onScreen(popup.findViewById(R.id.tv_input_send)).performClick();
        AppTestSupport.idle();

        // Exactly one message heard, so the text sent after the reconnect arrived once.
        assertEquals(1, peer.heard.size());
        assertTrue(peer.heard.get(0).contains("back again"));
        peer.leave();
    }
}
