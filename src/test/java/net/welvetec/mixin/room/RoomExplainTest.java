/*
 * Checks the explanation screens that three room controls open, with text the backend supplies.
 * The airdrop and egg tests share opened(), which signs in, enters the FM room, taps the given
 * button and builds the activity it started. Each test then taps its info control, checks the
 * class of the started intent and reads the text on the new screen. The chief-lover test instead
 * enters the PK room through openRoom and reads PopupChiefLover's explanation.
 */
package net.welvetec.mixin.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogAirdropInfo;
import net.welvetec.mixin.dialog.DialogEggsInfo;
import net.welvetec.mixin.dialog.PopupChiefLover;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Explanations in a room, as the backend gives them: airdrops, golden eggs and the chief lover seat (DialogAirdropInfo, DialogEggsInfo, PopupChiefLover). */
@RunWith(AppTestRunner.class)
public class RoomExplainTest {

    @After
    public void closeScreens() {
        // JUnit runs this after every test, even one whose assertion failed.
        RoomTestSupport.closeAll();
    }

    @Test
    public void airdropRulesShowTheBackendsExplanation() throws Exception {
        // opened() signs in by itself, so this test needs no setup of its own.
        PopupSuperAirdrop airdrop = opened(PopupSuperAirdrop.class, R.id.iv_super_airdrop);
        airdrop.findViewById(R.id.ll_airdrop_info).performClick();
        Intent intent = shadowOf(airdrop).getNextStartedActivity();
        // Checking the component first makes a wrong screen fail here as a clear class mismatch
        // rather than at a later lookup.
        assertEquals(DialogAirdropInfo.class.getName(), intent.getComponent().getClassName());
        DialogAirdropInfo info = RoomTestSupport.open(DialogAirdropInfo.class, intent);
        assertEquals("空投说明", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("购买座驾赠送空投箱，开出随机礼物", ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void eggRulesShowTheBackendsExplanation() throws Exception {
        // Same route as the airdrop test, with the egg button and PopupSmashEggs in its place.
        PopupSmashEggs eggs = opened(PopupSmashEggs.class, R.id.iv_golden_egg);
        eggs.findViewById(R.id.iv_airdrop_info).performClick();
        Intent intent = shadowOf(eggs).getNextStartedActivity();
        assertEquals(DialogEggsInfo.class.getName(), intent.getComponent().getClassName());
        DialogEggsInfo info = RoomTestSupport.open(DialogEggsInfo.class, intent);
        assertEquals("购买座驾赠送扭蛋机会，开出随机礼物", ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void chiefLoverSeatShowsItsExplanation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The seeded PK room: 爱分享的小雨 has been given most.
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", RoomTestSupport.PK);
        // The seeded room already has a chief lover, so the seat shows a name before it is tapped.
        assertEquals("爱分享的小雨", ((TextView) room.findViewById(R.id.tv_love_nickname)).getText().toString());
        RoomTestSupport.pause();
        View seat = room.findViewById(R.id.ll_chief_lover);
        // Asks the seat's parents to scroll its whole rectangle into view, with immediate set to
        // true so no smooth scroll is left running before the tap.
        seat.requestRectangleOnScreen(new android.graphics.Rect(0, 0, seat.getWidth(), seat.getHeight()), true);
        RoomTestSupport.tap(seat);
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupChiefLover.class.getName(), intent.getComponent().getClassName());
        PopupChiefLover lover = RoomTestSupport.open(PopupChiefLover.class, intent);
        assertEquals("本场收礼最多者", ((TextView) lover.findViewById(R.id.tv_explain)).getText().toString());

    }

    /** Opens the room's airdrop or egg screen from its button, with the stand-in's supply and its explanation. */
    private static <T extends Activity> T opened(Class<T> type, int button) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(button).performClick();
        // The class passed in must be the screen that the button starts; unlike the info checks in
        // the tests, this call does not check the intent's component.
        T screen = RoomTestSupport.open(type, shadowOf(room).getNextStartedActivity());
        // Lets the backend's answers fill the screen before the caller reads or taps it.
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        return screen;
    }
}
