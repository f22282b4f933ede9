package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoSomeSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Edit info: the nickname editor that InfoSetActivity opens ("title"=昵称, "content"=current nickname). */
@RunWith(AppTestRunner.class)
public class EditInfoTest {

    private InfoSomeSetActivity open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSomeSetActivity.class);
        intent.putExtra("title", "昵称");
        intent.putExtra("content", "旧名字");
        return Robolectric.buildActivity(InfoSomeSetActivity.class, intent).setup().get();
    }

    @Test
    public void savingSendsTheNewNicknameAndCloses() throws Exception {
        InfoSomeSetActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_content)).setText("  新昵称  ");
        ProfileSupport.findByText(activity.getWindow().getDecorView(), "保存").performClick();

        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject sent = BackendServer.lastCall("user/profile/modify");
        assertEquals("nickname", sent.getString("type"));
        assertEquals("新昵称", sent.getString("value"));
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        InfoSomeSetActivity activity = open();
        JSONObject before = BackendServer.lastCall("user/profile/modify");
        ((EditText) activity.findViewById(R.id.ed_content)).setText("   ");
        ProfileSupport.findByText(activity.getWindow().getDecorView(), "保存").performClick();

        assertEquals("昵称不能为空", AppTestSupport.lastToast());
        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        assertSame(before, BackendServer.lastCall("user/profile/modify"));
        assertTrue(!activity.isFinishing());
    }
}
