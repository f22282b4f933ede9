package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.FootActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitors ("来访记录", opened from the my page): who visited me, clearing them, going invisible. */
@RunWith(AppTestRunner.class)
public class VisitorsTest {

    private FootActivity activity;

    @Before
    public void open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FootActivity.class).setup().get();
        ProfileSupport.settle();
    }

    /** The action bar's menu button (added by the screen beside the back button). */
    private void openMenu() {
        ImageButton menu = find((ViewGroup) activity.findViewById(R.id.action_bar));
        ProfileSupport.pauseBetweenTaps();
        menu.performClick();
        AppTestSupport.idle();
    }

    private static ImageButton find(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof ImageButton && child.getId() != R.id.btn_left && child.getId() != R.id.btnImgRight) {
                return (ImageButton) child;
            }
        }
        return null;
    }

    @Test
    public void listsMyVisitorsAndOpensOne() throws Exception {
        JSONObject asked = BackendServer.lastCall("user/visit/view");
        assertEquals("interviewee", asked.getString("identity"));
        assertEquals(1, asked.getIntValue("page"));

        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"list\":[{\"account_id\":100500,"
                + "\"nickname\":\"小红\",\"sex\":\"female\",\"age\":\"20\",\"page\":\"看了你的主页\",\"visit_at\":\"10:20\"}]}}");
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        ListView list = activity.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("看了你的主页", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());

        row.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100500", next.getStringExtra("account_id"));
    }

    @Test
    public void clearsTheVisitorsAfterConfirmingAndAsksAgain() throws Exception {
        JSONObject asked = BackendServer.lastCall("user/visit/view");
        openMenu();
        ProfileSupport.pauseBetweenTaps();
        ProfileSupport.dialogWith(R.id.tv_selection_one).findViewById(R.id.tv_selection_one).performClick();
        AppTestSupport.idle();
        JSONObject before = BackendServer.lastCall("user/visit/clean");
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("您确定清除所有来访记录吗?", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        assertNotNull(ProfileSupport.waitForCall("user/visit/clean", before));
        // Cleared: the list is asked for again from page 1.
        JSONObject again = ProfileSupport.waitForCall("user/visit/view", asked);
        assertNotNull(again);
        assertEquals(1, again.getIntValue("page"));
    }

    @Test
    public void goesInvisibleAndRemembersIt() throws Exception {
        openMenu();
        TextView two = (TextView) ProfileSupport.dialogWith(R.id.tv_selection_two).findViewById(R.id.tv_selection_two);
        assertEquals("开启隐身", two.getText().toString());
        ProfileSupport.pauseBetweenTaps();
        JSONObject before = BackendServer.lastCall("user/vip/set/invisible");
        two.performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/vip/set/invisible", before);
        assertEquals("open", sent.getString("action"));
        // The backend accepts (status 0).
        ProfileSupport.settle();
        assertEquals("Y", LxStorageUtils.getUserInfo(activity, "is_invisible"));

        openMenu();
        assertEquals("关闭隐身", ((TextView) ProfileSupport.dialogWith(R.id.tv_selection_two)
                .findViewById(R.id.tv_selection_two)).getText().toString());
    }

    @Test
    public void refusedAnswersShowTheirMessageAndChangeNothing() throws Exception {
        ProfileSupport.deliver(activity, 2116, "{\"status\":1,\"message\":\"开通贵族后可隐身\",\"data\":{}}");
        assertEquals("开通贵族后可隐身", AppTestSupport.lastToast());
        assertTrue(!"Y".equals(LxStorageUtils.getUserInfo(activity, "is_invisible")));
        openMenu();
        assertEquals("开启隐身", ((TextView) ProfileSupport.dialogWith(R.id.tv_selection_two)
                .findViewById(R.id.tv_selection_two)).getText().toString());

        ProfileSupport.deliver(activity, 2114, "{\"status\":1,\"message\":\"服务繁忙\",\"data\":{}}");
        assertEquals("服务繁忙", AppTestSupport.lastToast());
    }
}
