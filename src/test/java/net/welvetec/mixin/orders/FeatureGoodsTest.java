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
    public void newServiceIsSentWithTitleTagPriceAndUnit() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject tags = BackendServer.lastCall("feature/goods/tags");
        CreateFeatureGoodsActivity activity = OrderScreens.launch(CreateFeatureGoodsActivity.class, "come_from", "");
        OrderScreens.newCall("feature/goods/tags", tags);
        OrderScreens.settle(300);
        // The tags as feature/goods/tags gives them.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":[{\"name\":\"chat\",\"title\":\"陪聊\"},{\"name\":\"sing\",\"title\":\"唱歌\"}]}");

        String title = "哄睡" + System.nanoTime() % 100000;
        ((EditText) activity.findViewById(R.id.ed_feature_title)).setText(title);
        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText("温柔陪伴");
        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("20");
        activity.findViewById(R.id.radiobutton_hour).performClick();
        activity.findViewById(R.id.tv_tags).performClick();
        OrderScreens.pickInDialog(1);
        assertEquals("唱歌", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());

        JSONObject before = BackendServer.lastCall(PATH);
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(title, call.getString("title"));
        assertEquals("", call.getString("id"));
        assertEquals("sing", call.getString("tag"));
        assertEquals("温柔陪伴", call.getString("content"));
        assertEquals("20", call.getString("price"));
        assertEquals("hour", call.getString("unit"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void editKeepsTitleAndTagAndEmptyFieldsAreRefused() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        CreateFeatureGoodsActivity activity = OrderScreens.launch(CreateFeatureGoodsActivity.class, "come_from", "edit",
                "object", "{\"id\":12,\"title\":\"陪聊一小时\",\"content\":\"聊天\",\"price\":\"15\",\"unit\":\"common\","
                        + "\"tag_name\":\"chat\",\"tag__desc\":\"陪聊\"}");
        assertEquals("陪聊", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());
        activity.findViewById(R.id.tv_tags).performClick();
        assertEquals("标签不可以修改", AppTestSupport.lastToast());

        JSONObject before = BackendServer.lastCall(PATH);
        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText(" ");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入说明", AppTestSupport.lastToast());
        ((EditText) activity.findViewById(R.id.ed_feature_desc)).setText("聊天解闷");
        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入价格", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(PATH));

        ((EditText) activity.findViewById(R.id.ed_feature_price)).setText("18");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals("12", call.getString("id"));
        assertEquals("陪聊一小时", call.getString("title"));
        assertEquals("chat", call.getString("tag"));
        assertEquals("game", call.getString("unit"));
        assertEquals("18", call.getString("price"));
    }
}
