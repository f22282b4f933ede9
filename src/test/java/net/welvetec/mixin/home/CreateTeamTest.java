/*
 * Tests of PopupCreateTeam, the activity that sends a team creation for a game room. signIn reads
 * the seeded room's info and keeps its tags and members arrays as JSON text in static fields,
 * which open passes as extras. pick works the picker dialog that a row opens, and sure types a
 * name and taps confirm. The first test follows one creation through the request body, the
 * create_team event caught by onEvent, and the room's team list. The second walks the local
 * refusals in order, then opens the popup with empty arrays.
 */
package net.welvetec.mixin.home;

import net.welvetec.mixin.AppTestSupport;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupCreateTeam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Creating a team (PopupCreateTeam, opened by a game room with its room id, team types and sizes as the stand-in's room info gives them). */
@RunWith(AppTestRunner.class)
public class CreateTeamTest {

    /**
     * The seeded game room, used both in the extras and in direct posts.
     */
    private static final String ROOM = "201";
    /**
     * Written only by signIn, so each test calls signIn before open(TYPES, MEMBERS); otherwise
     * both extras would be null.
     */
    private static String TYPES, MEMBERS;

    /** Signs in; the seeded game room's team types and sizes, as its info gives them to the room screen. */
    private static String signIn() throws Exception {
        // The token of the sign-in reply, used for the direct posts below.
        String token = HomeTests.signIn().getString("token");
        JSONObject params = new JSONObject();
        params.put("room_id", ROOM);
        JSONObject info = AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, params, token).getJSONObject("data");
        // Both arrays are kept as JSON text, because the popup takes them as string extras.
        TYPES = info.getJSONArray("tags").toString();
        MEMBERS = info.getJSONArray("members").toString();
        return token;
    }

    /**
     * The object of every create_team event seen while this instance is registered on the bus.
     */
    private final List<Object> created = new ArrayList<>();

    @Subscribe
    public void onEvent(IEvent event) {
        // Other event types are ignored, so the list's size counts creations only.
        if ("create_team".equals(event.getType())) {
            created.add(event.getObject());
        }
    }

    private static PopupCreateTeam open(String types, String members) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupCreateTeam.class);
        intent.putExtra("room_id", ROOM);
        intent.putExtra("types", types);
        intent.putExtra("members", members);
        return Robolectric.buildActivity(PopupCreateTeam.class, intent).setup().get();
    }

    /** Taps a row, turns the wheel of the picker it opened to this entry and confirms. */
    private static void pick(Activity activity, int row, int entry) {
        HomeTests.nextTap();
        activity.findViewById(row).performClick();
        // Read right after the click: this relies on the row's picker dialog being the latest one
        // shown.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // entry is the picker's index. In the first test, type entry 1 shows 和平精英 and is sent as
        // tag_id 12, and size entry 0 is sent as count 2.
        findPicker(root).setValue(entry);
        // The confirm button is found by its text, not by an id.
        findText(root, "确定").performClick();
    }

    private static void sure(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.ed_team_name)).setText(name);
        HomeTests.nextTap();
        activity.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void pickedTypeSizeAndNameCreateTheTeam() throws Exception {
        String token = signIn();
        PopupCreateTeam popup = open(TYPES, MEMBERS);
        pick(popup, R.id.ll_team_type, 1);
        pick(popup, R.id.ll_team_num, 0);
        assertEquals("和平精英", ((TextView) popup.findViewById(R.id.tv_team_type)).getText().toString());
        // Registered only around the creation, and unregistered in finally, so a failed assertion
        // does not leave this instance on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // callAfter compares with this call, so a request left from earlier cannot pass as the
            // one this tap sends.
            JSONObject before = BackendServer.lastCall("chat/car/establish");
            sure(popup, "周末五排上分");
            JSONObject sent = HomeTests.callAfter("chat/car/establish", before);
            assertNotNull(sent);
            assertEquals(ROOM, sent.getString("room_id"));
            assertEquals(12, sent.getIntValue("tag_id"));
            assertEquals(2, sent.getIntValue("count"));
            assertEquals("周末五排上分", sent.getString("note"));
            // The stand-in's yes announces the new team and closes the popup; the room lists the team.
            assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(popup::isFinishing));
            assertEquals(1, created.size());
            JSONObject params = new JSONObject();
            params.put("room_id", ROOM);
            params.put("tag_id", 12);
            // tag_id 12 matches the type picked above, so the list holds the team just made.
            String cars = AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.CHAT_CAR_LIST, params, token).toJSONString();
            // The list text is the failure message. The new team's id must equal the object that
            // the event carried.
            assertTrue(cars, cars.contains("周末五排上分") && cars.contains("\"id\":" + created.get(0)));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void missingChoicesAndShortNamesAreRefusedAndAnErrorKeepsThePopup() throws Exception {
        signIn();
        PopupCreateTeam popup = open(TYPES, MEMBERS);
        // Kept to prove, at the identity check below, that none of the three refused taps reached
        // the backend.
        JSONObject before = BackendServer.lastCall("chat/car/establish");
        // No type is picked yet. The checks come in order: type, then size, then name length.
        sure(popup, "周末五排上分");
        assertEquals("请选择车队类型", AppTestSupport.lastToast());
        pick(popup, R.id.ll_team_type, 0);
        sure(popup, "周末五排上分");
        assertEquals("请选择车队人数", AppTestSupport.lastToast());
        pick(popup, R.id.ll_team_num, 1);
        // Four characters, below the minimum of five.
        sure(popup, "五排");
        assertEquals("房间名称需在 5-30 字之间", AppTestSupport.lastToast());
        // Settling first gives any request started by these taps time to be logged before the
        // check.
        HomeTests.settle();
        assertTrue(BackendServer.lastCall("chat/car/establish") == before);

        // A room without team types and sizes asks for the name only; a team of no size is refused by the stand-in.
        PopupCreateTeam plain = open("[]", "[]");
        assertEquals(View.GONE, plain.findViewById(R.id.ll_team_type).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.ll_team_num).getVisibility());
        before = BackendServer.lastCall("chat/car/establish");
        // Six characters pass the local length check, and the request goes with nothing picked.
        sure(plain, "开黑一起来吧");
        JSONObject sent = HomeTests.callAfter("chat/car/establish", before);
        assertNotNull(sent);
        // With no picks, both tag_id and count are sent as 0.
        assertEquals(0, sent.getIntValue("tag_id"));
        assertEquals(0, sent.getIntValue("count"));
        HomeTests.settle();
        // The backend refuses a count of 0 with the same text as the local size check, and the
        // popup stays open.
        assertEquals("请选择车队人数", AppTestSupport.lastToast());
        assertFalse(plain.isFinishing());
    }

    /**
     * Depth-first search for the first visible NumberPicker, which skips hidden pickers. It
     * returns null if none is found, and then pick fails on setValue.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            return (NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. Buttons
     * are TextViews, so a button's label matches too.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
