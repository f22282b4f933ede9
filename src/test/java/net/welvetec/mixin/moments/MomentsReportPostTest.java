package net.welvetec.mixin.moments;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.profile.ReportTest;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a post: the detail page's menu (PopupSelectList: 分享, 举报) opens the report screen for the post; a reason and a picture are sent. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsReportPostTest {

    @Test
    public void reportIsSentAndAnswered() throws Exception {
        MomentsTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MomentsPostDetailActivity.class);
        intent.putExtra("post_id", 6);
        intent.putExtra("type", "content");
        MomentsPostDetailActivity detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        // The post is in once its header shows.
        assertTrue(AppTestSupport.waitFor(() -> ((View) MomentsTestSupport.field(detail, "headerLayout")).getVisibility() == View.VISIBLE));

        tap(detail.findViewById(R.id.btnImgRight));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("举报", ((TextView) items.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // A person's pause after opening the menu (the app drops a tap within 600 ms of the last).
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        items.performItemClick(MomentsTestSupport.onScreen(items.getChildAt(1)), 1, 1);
        ReportActivity report = MomentsTestSupport.next(detail, ReportActivity.class);

        ListView reasons = report.findViewById(R.id.listView);
        // The reasons come with the system info when the app has not kept them yet.
        assertTrue(AppTestSupport.waitFor(() -> reasons.getChildCount() > 0));
        tap(reasons.getChildAt(0).findViewById(R.id.ll_item));
        ReportTest.pickPicture(report);
        tap(report.findViewById(R.id.btn_sure));

        assertTrue(AppTestSupport.waitFor(report::isFinishing));
        assertEquals("举报成功，我们会尽快处理", AppTestSupport.lastToast());
        JSONObject sent = BackendServer.lastCall("moments/comment/post/report");
        assertEquals("6", sent.getString("post_id"));
        assertEquals("色情低俗", sent.getString("type"));
    }
}
