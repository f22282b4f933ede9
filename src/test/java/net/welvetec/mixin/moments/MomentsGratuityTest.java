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

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tips of a post (MomentsGratuityDetailActivity). */
@RunWith(AppTestRunner.class)
public class MomentsGratuityTest {

    /** The page asks for post 77's tips, lists the tippers with what they gave, and a tapped tipper's profile opens. */
    @Test
    public void tipsAreListedAndTipperOpens() throws Exception {
        MomentsTestSupport.signIn();
        // The post's detail page opens it with the post id (an int).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsGratuityDetailActivity.class).putExtra("post_id", 77);
        Activity tips = Robolectric.buildActivity(MomentsGratuityDetailActivity.class, intent).setup().get();
        // The backend's (empty) first page is in once the list has stopped refreshing.
        assertTrue(AppTestSupport.waitFor(() -> texts(tips.getWindow().getDecorView()).contains("刷新完成")));
        JSONObject call = BackendServer.lastCall("moments/post/reward/list");
        assertEquals(77, call.getIntValue("post_id"));
        assertEquals(1, call.getIntValue("page"));

        JSONObject data = new JSONObject();
        data.put("list", JSONArray.parseArray("[{\"account_id\":2001,\"nick_name\":\"小红\",\"description\":\"打赏了1个火箭\"},"
                + "{\"account_id\":2002,\"nick_name\":\"小刚\",\"description\":\"打赏了2个棒棒糖\"}]"));
        deliver(tips, 2114, answer(0, "", data));
        assertTrue(texts(tips.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> texts(tips.getWindow().getDecorView())
                .containsAll(Arrays.asList("小红", "打赏了1个火箭", "小刚", "打赏了2个棒棒糖"))));
        assertEquals(View.GONE, tips.findViewById(R.id.emptyView).getVisibility());

        ListView list = tips.findViewById(R.id.listView);
        View first = list.getChildAt(0);
        MomentsTestSupport.click(first.findViewById(R.id.iv_avatar));
        Intent profile = shadowOf(tips).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2001", profile.getStringExtra("account_id"));
    }
}
