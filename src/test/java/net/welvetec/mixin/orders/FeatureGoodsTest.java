/*
 * Checks creating and editing a feature service with CreateFeatureGoodsActivity. The first test
 * creates a service with an empty come_from, picks a tag in a dialog, and checks that the backend
 * keeps it under review and does not list it for search. The second opens an existing service with
 * come_from "edit". It checks that the tag is locked and that blank description and price are
 * refused in turn, then saves. It then checks the stored fields.
 */
package net.welvetec.mixin.orders;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.feature.CreateFeatureGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating and editing a feature service (CreateFeatureGoodsActivity, opened from the companion centre). */
@RunWith(AppTestRunner.class)
public class FeatureGoodsTest {

    private static final String PATH = "feature/goods/establish";

    @Test
    public void newServiceIsKeptUnderReview() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // An empty come_from opens the create form; the second test uses "edit" instead.
        CreateFeatureGoodsActivity activity = OrderScreens.launch(CreateFeatureGoodsActivity.class, "come_from", "");
        // The screen sends a call on opening; waiting for its answer and idling lets the form
        // settle before it is filled.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        // Each field is checked as on screen before the test types into it or taps it.
        for (int id : new int[]{R.id.ed_feature_title, R.id.ed_feature_desc, R.id.ed_feature_price, R.id.tv_tags}) {
            assertTrue(AppTestSupport.onScreen(activity.findViewById(id)));
        }
        ((EditText) activity.findViewById(R.id.ed_feature_title)).setText("哄睡");
        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText("温柔陪伴");
        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("20");
        activity.findViewById(R.id.radiobutton_hour).performClick();
        // The tags as the backend keeps them.
        activity.findViewById(R.id.tv_tags).performClick();
        // Dialog item 1 shows as 唱歌 on the screen, and the backend stores it as tag "sing".
        OrderScreens.pickInDialog(1);
        assertEquals("唱歌", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());
        OrderScreens.tap(activity, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("已提交，等待审核", AppTestSupport.lastToast());

        // The companion already has two services, so the new one is at index 2.
        JSONObject created = mine(me).getJSONObject(2);
        assertEquals("哄睡", created.getString("title"));
        assertEquals("sing", created.getString("tag"));
        assertEquals("小时", created.getString("unit__desc"));
        assertEquals("审核中", created.getString("status__desc"));
        // Nobody reviews it here: it is not offered to bosses.
        assertEquals(0, OrderScreens.api("feature/goods/lists", me.getString("token"), "title", "哄睡").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void editKeepsTitleAndTagAndEmptyFieldsAreRefused() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // Index 1 is the existing 点歌一首 service with the 唱歌 tag.
        JSONObject service = mine(me).getJSONObject(1);
        CreateFeatureGoodsActivity activity = OrderScreens.launch(CreateFeatureGoodsActivity.class, "come_from", "edit",
                "object", service.toJSONString());
        assertEquals("唱歌", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());
        activity.findViewById(R.id.tv_tags).performClick();
        assertEquals("标签不可以修改", AppTestSupport.lastToast());

        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText(" ");
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请输入说明", AppTestSupport.lastToast());
        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText("老歌新歌都会");
        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("");
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请输入价格", AppTestSupport.lastToast());

        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("8");
        OrderScreens.tap(activity, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject edited = mine(me).getJSONObject(1);
        // The title is unchanged, and the unit 局 is kept from the original service, because only
        // the description and price were edited.
        assertEquals("点歌一首", edited.getString("title"));
        assertEquals("老歌新歌都会", edited.getString("content"));
        assertEquals("8", edited.getString("price"));
        assertEquals("局", edited.getString("unit__desc"));
    }

    /**
     * mine lists the signed-in companion's own services, including those still under review.
     */
    private static com.alibaba.fastjson.JSONArray mine(JSONObject me) throws Exception {
        return OrderScreens.api("feature/goods/user/lists", me.getString("token")).getJSONObject("data").getJSONArray("list");
    }
}
