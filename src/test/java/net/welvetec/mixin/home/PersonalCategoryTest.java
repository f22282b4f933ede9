package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.json;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A player's page in a game category, opened from a row of the category screen. */
@RunWith(AppTestRunner.class)
public class PersonalCategoryTest {

    private static final String OTHER = "{\"is_self\":\"N\",\"is_concerned\":\"N\",\"accid\":\"im9\",\"nickname\":\"小鱼\","
            + "\"over_order\":\"0\",\"price\":\"20\",\"unit\":\"局\",\"is_listen\":\"Y\",\"tag\":[],\"pictures\":[]}";

    private PersonalCategoryActivity activity;
    private JSONObject infoBefore;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        infoBefore = BackendServer.lastCall("user/category/info");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PersonalCategoryActivity.class);
        intent.putExtra("game", "wzry");
        intent.putExtra("from_type", "play");
        intent.putExtra("from", "game");
        intent.putExtra("account_id_need", "9");
        activity = Robolectric.buildActivity(PersonalCategoryActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayersGameProfileAndOrdersFromIt() throws Exception {
        JSONObject sent = callAfter("user/category/info", infoBefore);
        assertNotNull(sent);
        assertEquals("9", sent.getString("account_id"));
        assertEquals("wzry", sent.getString("game"));
        assertEquals("play", sent.getString("type"));
        HomeTests.settle();

        answer(activity, 2114, reply(0, "", json(OTHER)));
        assertEquals("小鱼", text(R.id.tv_nickname));
        assertEquals("期待首单中", text(R.id.tv_num));
        assertEquals("下单 （20币/局）", text(R.id.btn_order_appointment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_btn).getVisibility());

        nextTap();
        activity.findViewById(R.id.btn_order_appointment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("hunter_id"));
        assertEquals("wzry", next.getStringExtra("game"));
        assertEquals("play", next.getStringExtra("type"));
        assertEquals("game", next.getStringExtra("from"));
    }

    @Test
    public void followChecksTheBlacklistFirstThenFollows() throws Exception {
        HomeTests.settle();
        answer(activity, 2114, reply(0, "", json(OTHER)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_concern).getVisibility());

        JSONObject banBefore = BackendServer.lastCall("user/ban/status");
        JSONObject followBefore = BackendServer.lastCall("user/relation/do");
        nextTap();
        activity.findViewById(R.id.tv_concern).performClick();
        JSONObject ban = callAfter("user/ban/status", banBefore);
        assertNotNull(ban);
        assertEquals("9", ban.getString("account_id"));
        HomeTests.settle();

        answer(activity, 2128, reply(0, "", json("{\"status\":\"open\"}")));
        JSONObject follow = callAfter("user/relation/do", followBefore);
        assertNotNull(follow);
        assertEquals("9", follow.getString("account_id"));
        assertEquals("attention", follow.getString("action"));
        HomeTests.settle();

        answer(activity, 2117, reply(0, "", null));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_concern).getVisibility());
        assertEquals("关注成功", lastToast());
    }

    @Test
    public void ownPageOffersNoFollowNorOrderAndRecommendedPlayersOpenTheirPage() throws Exception {
        HomeTests.settle();
        answer(activity, 2114, reply(0, "", json("{\"is_self\":\"Y\",\"is_concerned\":\"N\",\"nickname\":\"我\",\"over_order\":\"12\",\"star\":\"4.9\"}")));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_concern).getVisibility());
        assertEquals("12单", text(R.id.tv_num));
        assertEquals("评价4.9", text(R.id.tv_start));

        answer(activity, 2115, reply(0, "", JSONArray.parseArray("[{\"account_id\":\"31\",\"nickname\":\"阿三\"}]")));
        RecyclerView users = activity.findViewById(R.id.rv_recommend_user);
        RecyclerView.Adapter adapter = users.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(users, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_recommend_user_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("account_id_need"));
        assertEquals("wzry", next.getStringExtra("game"));
    }
}
