/*
 * Tests the tag picker at a phone size. open signs in a fresh user and starts the screen, whose
 * flow layout holds six tags. Tapping a tag picks it, and the counter shows the number picked out
 * of three. Saving sends the picked ids as a tag-type profile change, which the user's profile
 * detail then lists. The second test checks that a repeated pick and a fourth pick are refused,
 * then reads the chosen row after scrolling each entry into view.
 */
package net.welvetec.mixin.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.info.InfoTagsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Tags (opened from edit info): picked tags are saved as {"system": ids, "user": own titles}; at most 3, no repeats; the chosen ones show in a row. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TagsTest {

    private JSONObject user;

    private InfoTagsActivity open() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        InfoTagsActivity activity = Robolectric.buildActivity(InfoTagsActivity.class).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void savesThePickedTags() throws Exception {
        InfoTagsActivity activity = open();
        ViewGroup flow = activity.findViewById(R.id.flowLayout);
        assertEquals(6, flow.getChildCount());
        // Equal tops show that the first two tags lie side by side on one line at this fixed
        // screen width.
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(1).getTop());
        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_tag_selected)).getText().toString());

        JSONObject before = BackendServer.lastCall("user/profile/modify");
        ProfileSupport.findByText(activity.getWindow().getDecorView(), "保存").performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/profile/modify", before);
        assertNotNull(sent);
        assertEquals("tag", sent.getString("type"));
        // The first two tags go out as ids 1 and 2 joined by a comma. No own titles were added, so
        // user is empty.
        assertEquals("{\"system\":\"1,2\",\"user\":\"\"}", sent.getString("value"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        // Read back through the user's own call, the profile lists the saved tags in the order
        // they were picked.
        JSONArray tags = AppTestSupport.call(user, WebUrl.USER_PROFILE_DETAIL_V2).getJSONObject("data").getJSONArray("tag");
        assertEquals("温柔", tags.getJSONObject(0).getString("title"));
        assertEquals("幽默", tags.getJSONObject(1).getString("title"));
    }

    @Test
    public void refusesARepeatedTagAndAFourthTag() throws Exception {
        InfoTagsActivity activity = open();
        ViewGroup flow = activity.findViewById(R.id.flowLayout);
        TextView count = activity.findViewById(R.id.tv_tag_selected);
        flow.getChildAt(0).performClick();
        // A second tap on the same tag is refused rather than removing the tag, so the count stays
        // at one.
        flow.getChildAt(0).performClick();
        assertEquals("1/3", count.getText().toString());
        assertEquals("您已选择了该标签!", AppTestSupport.lastToast());

        flow.getChildAt(1).performClick();
        flow.getChildAt(2).performClick();
        // This fourth pick is refused and the count stays at three.
        flow.getChildAt(3).performClick();
        assertEquals("3/3", count.getText().toString());
        assertEquals("您最多可设置3个标签!", AppTestSupport.lastToast());
        // Lets the chosen list lay out its rows before findViewByPosition reads them. A row that
        // is not laid out yet gives null.
        AppTestSupport.idle();
        RecyclerView chosen = activity.findViewById(R.id.recyclerView_label);
        String[] titles = {"温柔", "幽默", "声音好听"};
        for (int i = 0; i < titles.length; i++) {
            View row = ProfileSupport.inView(chosen.getLayoutManager().findViewByPosition(i));
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        }
    }
}
