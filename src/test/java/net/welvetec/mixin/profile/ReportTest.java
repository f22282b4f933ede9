/*
 * Tests the user report form at a fixed phone size of 360 by 640 dp, at which the picture and
 * confirm buttons must be scrolled into view with ProfileSupport.inView before each tap. open
 * signs in, grants the camera and storage permissions and starts the form for a target account.
 * pickReason and pickPicture fill the form in. One test sends a complete report and checks the
 * request fields, the closing screen and the toast. The other taps confirm at each incomplete
 * step, checks each step's own refusal toast and checks that no picture upload was sent.
 */
package net.welvetec.mixin.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report a user (as the info page opens it: report_type=report_user, account_id): reason, note and picture are sent; at a phone's size the form scrolls to its picture button and 确定. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTest {

    private ReportActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(app);
        // Granted up front so that no permission request stands between the picture tap and the
        // picker that pickPicture expects to find started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ReportActivity.class);
        intent.putExtra("account_id", "200003");
        intent.putExtra("report_type", "report_user");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    private void pickReason(ReportActivity activity, int position) {
        ListView reasons = activity.findViewById(R.id.listView);
        // getChildAt counts only the rows the ListView has laid out, so the position must fall
        // among the rows shown at this screen size. inView scrolls the row's item into view before
        // the tap.
        ProfileSupport.inView(reasons.getChildAt(position).findViewById(R.id.ll_item)).performClick();
    }

    /** Taps the picture button and hands the picker's answer, one small picture, to the report screen. */
    public static void pickPicture(ReportActivity activity) throws Exception {
        ProfileSupport.inView(activity.findViewById(R.id.im_pic_feedback)).performClick();
        // The picker was started for a result, and its own intent is passed back so that
        // receiveResult delivers the answer to the request the screen made.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File picture = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The test never inspects the file's content; it only needs an existing file at a real
            // path.
            out.write(new byte[]{1, 2, 3, 4});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // RESULT_OK with the picture paths under SELECTED_PHOTOS forms the picker's successful
        // answer.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    @Test
    public void sendsTheReportWithReasonNoteAndPicture() throws Exception {
        ReportActivity activity = open();
        pickReason(activity, 0);
        ((EditText) ProfileSupport.inView(activity.findViewById(R.id.ed_content))).setText("发广告");
        pickPicture(activity);
        JSONObject before = BackendServer.lastCall("user/profile/report");

        ProfileSupport.inView(activity.findViewById(R.id.btn_sure)).performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/profile/report", before);
        assertNotNull(sent);
        assertEquals("200003", sent.getString("to_account_id"));
        // The first reason row, picked above, is sent as this type label.
        assertEquals("色情低俗", sent.getString("illegal_type"));
        assertEquals("发广告", sent.getString("reason"));
        assertTrue(sent.getString("picture").startsWith("http://127.0.0.1:8090/"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("举报成功，我们会尽快处理", AppTestSupport.lastToast());
    }

    @Test
    public void incompleteReportsAreRefused() throws Exception {
        ReportActivity activity = open();
        // Kept so that assertSame can show, at the end, that none of the refused attempts started
        // a picture upload.
        Object upload = BackendServer.lastCall("util/image/upload");

        ProfileSupport.inView(activity.findViewById(R.id.btn_sure)).performClick();
        assertEquals("请选择举报类型", AppTestSupport.lastToast());

        pickReason(activity, 5);   // "其他" needs a note
        ProfileSupport.inView(activity.findViewById(R.id.btn_sure)).performClick();
        assertEquals("请输入举报原因", AppTestSupport.lastToast());

        ((EditText) ProfileSupport.inView(activity.findViewById(R.id.ed_content))).setText("骂人");
        ProfileSupport.inView(activity.findViewById(R.id.btn_sure)).performClick();
        assertEquals("请上传图片说明", AppTestSupport.lastToast());

        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        assertSame(upload, BackendServer.lastCall("util/image/upload"));
    }
}
