package net.welvetec.mixin.moments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.utils.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Deleting a comment of a post's detail page: a long press on it asks (PopupDelete), "删除" deletes it. */
@RunWith(AppTestRunner.class)
public class MomentsDeleteCommentTest {

    private static final String DELETE = "moments/comment/delete";

    /** Opens post 77 as the feed does and shows one comment with this deletable flag (null: none). */
    private static View openWithComment(String canDelete) throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", 77);
        intent.putExtra("type", "content");
        MomentsPostDetailActivity detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        JSONObject comment = JSONObject.parseObject("{\"id\":5,\"account_id\":2001,\"nickname\":\"小红\",\"content\":\"带我一个\",\"reply_num\":\"0\"}");
        if (canDelete != null) {
            comment.put("can_delete", canDelete);
        }
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(comment);
        data.put("list", list);
        deliver(detail, 2115, answer(0, "", data));
        ListView rows = detail.findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row != null && row.findViewById(R.id.ll_appraise) != null) {
                return row.findViewById(R.id.ll_appraise);
            }
        }
        throw new AssertionError("no comment row");
    }

    private static void longPress(View comment) throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        comment.performLongClick();
        AppTestSupport.idle();
    }

    private static Dialog shownDelete() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_delete) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void confirmedDeleteIsSentWithTheCommentsId() throws Exception {
        View comment = openWithComment(null);
        longPress(comment);
        Dialog ask = shownDelete();
        assertNotNull(ask);
        JSONObject before = BackendServer.lastCall(DELETE);
        MomentsTestSupport.click(ask.findViewById(R.id.tv_delete));
        AppTestSupport.waitFor(() -> BackendServer.lastCall(DELETE) != before);
        assertEquals("5", BackendServer.lastCall(DELETE).getString("id"));
    }

    @Test
    public void cancelAndUndeletableCommentsDeleteNothing() throws Exception {
        View comment = openWithComment("N");
        longPress(comment);
        assertNull(shownDelete());

        comment = openWithComment("Y");
        longPress(comment);
        JSONObject before = BackendServer.lastCall(DELETE);
        MomentsTestSupport.click(shownDelete().findViewById(R.id.tv_cancel));
        assertNull(shownDelete());
        AppTestSupport.waitFor(AppTestSupport::answered);
        assertSame(before, BackendServer.lastCall(DELETE));
    }
}
