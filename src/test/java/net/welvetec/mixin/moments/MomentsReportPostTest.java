package net.welvetec.mixin.moments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a post: the detail page's menu (PopupSelectList: 分享, 举报) opens the report screen for the post. */
@RunWith(AppTestRunner.class)
public class MomentsReportPostTest {

    @Test
    public void reportOpensTheReportOfThePost() throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", 6);
        intent.putExtra("type", "content");
        MomentsPostDetailActivity detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        // The post is in once its header shows.
        assertTrue(AppTestSupport.waitFor(() -> ((View) MomentsTestSupport.field(detail, "headerLayout")).getVisibility() == View.VISIBLE));

        click(detail.findViewById(R.id.btnImgRight));
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("举报", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.tv_title)).getText().toString());
        // A person's pause after opening the menu (the app drops a tap within 600 ms of the last).
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        items.performItemClick(null, 1, 1);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("post_id"));
        assertEquals("report_post", next.getStringExtra("report_type"));
    }
}
