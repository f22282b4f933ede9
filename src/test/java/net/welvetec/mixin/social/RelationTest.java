package net.welvetec.mixin.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Relations (RelationActivity with its FragmentRelation tabs: friends, follow, fans). */
@RunWith(AppTestRunner.class)
public class RelationTest {

    private static final String LISTS = "user/relation/lists";

    /** Opens the screen as the "my" page does for its fans entry, and waits for the fans list request. */
    private RelationActivity open() throws Exception {
        SocialSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationActivity.class);
        intent.putExtra("type", "fans");
        intent.putExtra("source", "relation");
        RelationActivity activity = Robolectric.buildActivity(RelationActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LISTS) != null
                && "fans".equals(BackendServer.lastCall(LISTS).getString("action"))));
        return activity;
    }

    private static FragmentRelation tab(RelationActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentRelation && type.equals(((FragmentRelation) f).getType())) {
                return (FragmentRelation) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The fans tab asks for page 1 of the fans, lists them, and a row opens that user's profile. */
    @Test
    public void fansTabListsFansAndOpensProfile() throws Exception {
        RelationActivity activity = open();
        assertEquals(1, (int) BackendServer.lastCall(LISTS).getInteger("page"));
        FragmentRelation fans = tab(activity, "fans");
        SocialSupport.deliver(fans, 2114, "{\"status\":0,\"data\":{\"list\":["
                + "{\"account_id\":100400,\"nickname\":\"Erin\"},{\"account_id\":100401,\"nickname\":\"Frank\"}],"
                + "\"pagination\":{\"page\":1}}}");
        ListView list = fans.getView().findViewById(R.id.listView_relation);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Frank", name(list, 1));

        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100401", next.getStringExtra("account_id"));
    }

    /** A keyword is sent with the list request; a later page appends without repeating a row; a refusal is shown. */
    @Test
    public void searchPagingAndRefusal() throws Exception {
        RelationActivity activity = open();
        FragmentRelation fans = tab(activity, "fans");
        EditText ed = fans.getView().findViewById(R.id.ed_search);
        ed.setText("er");
        JSONObject sent = SocialSupport.sent(LISTS, () -> {
            ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppTestSupport.idle();
        });
        assertEquals("fans", sent.getString("action"));
        assertEquals("er", sent.getString("keywords"));
        assertEquals(1, (int) sent.getInteger("page"));

        String erin = "{\"account_id\":100400,\"nickname\":\"Erin\"}";
        SocialSupport.deliver(fans, 2114, "{\"status\":0,\"data\":{\"list\":[" + erin + "],\"pagination\":{\"page\":1}}}");
        SocialSupport.deliver(fans, 2114, "{\"status\":0,\"data\":{\"list\":[" + erin
                + ",{\"account_id\":100402,\"nickname\":\"Gert\"}],\"pagination\":{\"page\":2}}}");
        ListView list = fans.getView().findViewById(R.id.listView_relation);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gert", name(list, 1));

        // A new page 1 replaces the list.
        SocialSupport.deliver(fans, 2114, "{\"status\":0,\"data\":{\"list\":[],\"pagination\":{\"page\":1}}}");
        assertEquals(0, list.getAdapter().getCount());

        SocialSupport.deliver(fans, 2114, "{\"status\":1,\"message\":\"请稍后再试\"}");
        assertEquals("请稍后再试", AppTestSupport.lastToast());
    }
}
