package net.welvetec.mixin.social;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Follow and unfollow from another user's profile (InfoActivity, opened from a relation list row). */
@RunWith(AppTestRunner.class)
public class FollowTest {

    private static final String DO = "user/relation/do";

    /** Opens the profile of account 100500 and hands it that user's profile with the given follow state. */
    private InfoActivity open(String concernStatus) throws Exception {
        SocialSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("account_id", "100500");
        InfoActivity[] activity = new InfoActivity[1];
        JSONObject sent = SocialSupport.sent("user/profile/detail/v2",
                () -> activity[0] = Robolectric.buildActivity(InfoActivity.class, intent).setup().get());
        assertEquals("100500", sent.getString("account_id"));
        SocialSupport.deliver(activity[0], 2114, "{\"status\":0,\"data\":{\"account_id\":100500,\"nickname\":\"Hank\","
                + "\"netease_accid\":\"hank500\",\"concern_status\":\"" + concernStatus + "\"}}");
        return activity[0];
    }

    private static TextView concern(InfoActivity activity) {
        return activity.findViewById(R.id.tv_info_concern);
    }

    /** "+关注" asks for the ban status first; when not blocked, the follow request carries the account id. */
    @Test
    public void followSendsAttentionWithAccountId() throws Exception {
        InfoActivity activity = open("关注");
        assertEquals("+关注", concern(activity).getText().toString());

        JSONObject status = SocialSupport.sent("user/ban/status", () -> concern(activity).performClick());
        assertEquals("100500", status.getString("account_id"));
        JSONObject sent = SocialSupport.sent(DO, () -> {
            try {
                SocialSupport.deliver(activity, 2128, "{\"status\":0,\"data\":{\"status\":\"open\"}}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("100500", sent.getString("account_id"));
        assertEquals("attention", sent.getString("action"));
        assertFalse(sent.containsKey("force"));
    }

    /** A blocked user is followed only after the unblock question, with force 1; a followed one is unfollowed after confirming. */
    @Test
    public void blockedFollowAndUnfollow() throws Exception {
        InfoActivity activity = open("关注");
        concern(activity).performClick();
        SocialSupport.deliver(activity, 2128, "{\"status\":0,\"data\":{\"status\":\"ban\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("对方被您加入黑名单中是否移出黑名单？",
                ((TextView) dialog.findViewById(R.id.tv_warming_message)).getText().toString());
        JSONObject forced = SocialSupport.sent(DO, () -> {
            dialog.findViewById(R.id.tv_dialog_sure).performClick();
            AppTestSupport.idle();
        });
        assertEquals("attention", forced.getString("action"));
        assertEquals(1, (int) forced.getInteger("force"));
        SocialSupport.deliver(activity, 2117, "{\"status\":0,\"data\":{}}");
        assertEquals("移出黑名单成功", AppTestSupport.lastToast());

        InfoActivity followed = open("已关注");
        assertEquals("已关注", concern(followed).getText().toString());
        concern(followed).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        JSONObject cancel = SocialSupport.sent(DO, () -> {
            confirm.findViewById(R.id.tv_dialog_sure).performClick();
            AppTestSupport.idle();
        });
        assertEquals("100500", cancel.getString("account_id"));
        assertEquals("cancel", cancel.getString("action"));
        assertTrue(!cancel.containsKey("force"));
    }
}
