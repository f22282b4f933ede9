package net.welvetec.mixin.social;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupShareInfo;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a user's profile with a friend: the profile's menu "分享" opens the share sheet (DialogShare),
 * "好友" the friend list, a friend the message card (PopupShareInfo), whose "sure" sends the share.
 */
@RunWith(AppTestRunner.class)
public class ShareProfileTest {

    private JSONObject other;
    private RelationActivity friends;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The screens are left as leaving them does: a friend list left alive would still take the
     * share events (EventBus) of the next test in this JVM.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // Already finished by the app itself.
            }
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the other user's profile, shares it with the friend Erin and returns the message card. */
    private PopupShareInfo openCard() throws Exception {
        other = SocialSupport.signIn();
        SocialSupport.signIn();
        AppTestSupport.allowDeclaredPermissions(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", other.getString("account_id"));
        InfoActivity info = open(InfoActivity.class, intent);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        SocialSupport.deliver(info, 2114, "{\"status\":0,\"data\":{\"account_id\":" + other.getString("account_id")
                + ",\"nickname\":\"小明\",\"avatar\":\"\",\"ban_status\":\"open\"}}");
        SocialSupport.pastFastClick();
        info.findViewById(R.id.iv_menu).performClick();
        SocialSupport.pastFastClick();
        shown(R.id.tv_selection_two).findViewById(R.id.tv_selection_two).performClick();
        AppTestSupport.idle();

        GridView sheet = shown(R.id.gv_share).findViewById(R.id.gv_share);
        assertEquals("好友", ((TextView) sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.tv_name)).getText().toString());
        sheet.performItemClick(null, 0, 0);
        Intent list = shadowOf(info).getNextStartedActivity();
        assertEquals(RelationActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("share", list.getStringExtra("source"));
        friends = open(RelationActivity.class, list);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();

        FragmentRelation tab = friendTab();
        SocialSupport.deliver(tab, 2114, "{\"status\":0,\"data\":{\"list\":[{\"account_id\":100400,\"nickname\":\"Erin\",\"avatar\":\"\"}],"
                + "\"pagination\":{\"page\":1}}}");
        ListView rows = tab.getView().findViewById(R.id.listView_relation);
        SocialSupport.pastFastClick();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_item).performClick();
        Intent card = shadowOf(friends).getNextStartedActivity();
        assertEquals(PopupShareInfo.class.getName(), card.getComponent().getClassName());
        return open(PopupShareInfo.class, card);
    }

    @Test
    public void profileIsSharedWithTheFriendAndItsMessage() throws Exception {
        PopupShareInfo card = openCard();
        assertEquals("Erin", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        ((EditText) card.findViewById(R.id.ed_input)).setText(" 认识一下 ");
        JSONObject sent = SocialSupport.sent("user/profile/share", () -> {
            card.findViewById(R.id.tv_dialog_sure).performClick();
            AppTestSupport.idle();
        });
        assertEquals(other.getString("account_id"), sent.getString("share_account_id"));
        assertEquals("100400", sent.getString("account_id"));
        assertEquals("认识一下", sent.getString("message"));
        assertTrue(card.isFinishing());
        // Shared: the friend list closes.
        assertTrue(AppTestSupport.waitFor(friends::isFinishing));
        assertEquals("分享成功", AppTestSupport.lastToast());
    }

    @Test
    public void aRefusedShareKeepsTheFriendList() throws Exception {
        openCard();
        SocialSupport.deliver(friendTab(), 2115, "{\"status\":1,\"message\":\"对方已关闭分享\"}");
        assertEquals("对方已关闭分享", AppTestSupport.lastToast());
        assertFalse(friends.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private FragmentRelation friendTab() throws Exception {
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
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }
}
