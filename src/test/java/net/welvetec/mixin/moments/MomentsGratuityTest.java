/*
 * A Robolectric test signs in, then opens the tips list of post 6 with the post id as an int
 * extra. It waits until the seeded tippers and their gift texts appear and checks that the empty
 * view is hidden. It then taps the first row's avatar and reads the profile intent the activity
 * recorded, expecting the tipper's account id as a string.
 */
package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsGratuityDetailActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tips of a post (MomentsGratuityDetailActivity). */
@RunWith(AppTestRunner.class)
public class MomentsGratuityTest {

    /** The tips of seeded post 6 are listed newest first with what was given, and a tapped tipper's profile opens. */
    @Test
    public void tipsAreListedAndTipperOpens() throws Exception {
        MomentsTestSupport.signIn();
        // The post's detail page opens it with the post id (an int).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsGratuityDetailActivity.class).putExtra("post_id", 6);
        // setup() runs create, start and resume, so loading begins here. The rows arrive later,
        // which is why the next assertion polls instead of checking once.
        Activity tips = Robolectric.buildActivity(MomentsGratuityDetailActivity.class, intent).setup().get();
        // The failure message is the screen's current texts, so a failed wait shows what was
        // actually displayed.
        assertTrue(texts(tips.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> texts(tips.getWindow().getDecorView())
                .containsAll(Arrays.asList("房主阿杰", "打赏了3个棒棒糖", "陪玩小鹿", "打赏了1个玫瑰"))));
        assertEquals(View.GONE, tips.findViewById(R.id.emptyView).getVisibility());

        ListView list = tips.findViewById(R.id.listView);
        // The list is not scrolled, so child 0 is the top row, the newest tip.
        View first = list.getChildAt(0);
        MomentsTestSupport.click(first.findViewById(R.id.iv_avatar));
        // The shadow records the started intent instead of launching the activity, so the test can
        // inspect its extras.
        Intent profile = shadowOf(tips).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), profile.getComponent().getClassName());
        // The account id travels as a String extra, unlike the int post_id used to open this
        // screen.
        assertEquals("200002", profile.getStringExtra("account_id"));
    }
}
