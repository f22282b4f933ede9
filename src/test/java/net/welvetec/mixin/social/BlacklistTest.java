package net.welvetec.mixin.social;

import net.welvetec.mixin.AppTestSupport;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.setup.BlacklistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;

/** Blacklist (BlacklistActivity, opened from the settings screen): list and move out. */
@RunWith(AppTestRunner.class)
public class BlacklistTest {

    private static final String LIST = "{\"status\":0,\"data\":{\"list\":["
            + "{\"account_id\":100300,\"nickname\":\"Carol\",\"signature\":\"hi\"},"
            + "{\"account_id\":100301,\"nickname\":\"Dave\"}],\"pagination\":{\"page\":1}}}";

    private BlacklistActivity open() throws Exception {
        SocialSupport.signIn();
        BlacklistActivity[] activity = new BlacklistActivity[1];
        // Opening the screen asks for the first page.
        JSONObject sent = SocialSupport.sent("user/ban/lists",
                () -> activity[0] = Robolectric.buildActivity(BlacklistActivity.class).setup().get());
        assertEquals(1, (int) sent.getInteger("page"));
        SocialSupport.deliver(activity[0], 2114, LIST);
        return activity[0];
    }

    /** The blocked users are listed; "move out" sends the account id with action open and drops the row. */
    @Test
    public void moveOutSendsOpenAndDropsRow() throws Exception {
        BlacklistActivity activity = open();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        JSONObject sent = SocialSupport.sent("user/ban/do", () -> row.findViewById(R.id.tv_moveout).performClick());
        assertEquals(100300, (int) sent.getInteger("ban_account_id"));
        assertEquals("open", sent.getString("action"));

        SocialSupport.deliver(activity, 2115, "{\"status\":0,\"data\":{}}");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dave", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** A refused move-out keeps the row and shows the server's message. */
    @Test
    public void refusedMoveOutKeepsRow() throws Exception {
        BlacklistActivity activity = open();
        ListView list = activity.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_moveout).performClick();
        SocialSupport.deliver(activity, 2115, "{\"status\":1,\"message\":\"操作失败\"}");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("操作失败", AppTestSupport.lastToast());
    }
}
