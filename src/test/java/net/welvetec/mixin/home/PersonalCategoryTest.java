/*
 * Opens PersonalCategoryActivity on the wzry game for one account, then checks the profile request
 * it sends, the texts and button visibility it shows, and the screens its taps start. open builds
 * the activity from the same extras a category row would pass and keeps it in the activity field,
 * which text and every assertion then read. The first two tests sign in as the default user and
 * look at another player's page. The third signs in as seeded account 200001 and views its own
 * page.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's page in a game category, opened from a row of the category screen, as the stand-in keeps the seeded companions' games. */
@RunWith(AppTestRunner.class)
public class PersonalCategoryTest {

    /**
     * Set by each call to open; text and the tests read it.
     */
    private PersonalCategoryActivity activity;

    /** Opens the wzry page of this player, as a row of the category screen does, and waits for it. */
    private void open(String accountId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PersonalCategoryActivity.class);
        intent.putExtra("game", "wzry");
        intent.putExtra("from_type", "play");
        intent.putExtra("from", "game");
        intent.putExtra("account_id_need", accountId);
        activity = Robolectric.buildActivity(PersonalCategoryActivity.class, intent).setup().get();
        HomeTests.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayersGameProfileAndOrdersFromIt() throws Exception {
        HomeTests.signIn();
        open("200003");
        // The request maps the extras: account_id_need becomes account_id, and from_type becomes
        // type.
        JSONObject sent = BackendServer.lastCall("user/category/info");
        assertEquals("200003", sent.getString("account_id"));
        assertEquals("wzry", sent.getString("game"));
        assertEquals("play", sent.getString("type"));
        assertEquals("爱分享的小雨", text(R.id.tv_nickname));
        // This is the order-count text for a player who has no orders yet.
        assertEquals("期待首单中", text(R.id.tv_num));
        assertEquals("预约 （12币/局）", text(R.id.btn_order_appointment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_btn).getVisibility());

        nextTap();
        activity.findViewById(R.id.btn_order_appointment).performClick();
        // The order screen receives the player's id as hunter_id, together with the same game,
        // type and from values that opened this page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200003", next.getStringExtra("hunter_id"));
        assertEquals("wzry", next.getStringExtra("game"));
        assertEquals("play", next.getStringExtra("type"));
        assertEquals("game", next.getStringExtra("from"));
    }

    @Test
    public void followChecksTheBlacklistFirstThenFollows() throws Exception {
        HomeTests.signIn();
        open("200001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_concern).getVisibility());
        nextTap();
        activity.findViewById(R.id.tv_concern).performClick();
        // The wait ends only once a relation/do call for this account is recorded, and its result
        // is asserted, so a timeout fails the test.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/do") != null
                && "200001".equals(BackendServer.lastCall("user/relation/do").getString("account_id"))));
        // The ban-status check must also have been recorded for the same account.
        assertEquals("200001", BackendServer.lastCall("user/ban/status").getString("account_id"));
        assertEquals("attention", BackendServer.lastCall("user/relation/do").getString("action"));
        // Settling lets the follow reply update the button and raise the toast.
        HomeTests.settle();
        // After a follow the button becomes INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_concern).getVisibility());
        assertEquals("关注成功", lastToast());
    }

    @Test
    public void ownPageOffersNoFollowNorOrderAndRecommendedPlayersOpenTheirPage() throws Exception {
        // The seeded companion looks at their own page.
        net.welvetec.mixin.AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        open("200001");
        // On one's own page, the order bar and the follow button are both GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_concern).getVisibility());
        assertEquals("36单", text(R.id.tv_num));
        assertEquals("评价4.9", text(R.id.tv_start));

        // The other companions of the game are recommended (other tests may add some): the seeded one opens its page.
        RecyclerView users = activity.findViewById(R.id.rv_recommend_user);
        RecyclerView.Adapter adapter = users.getAdapter();
        RecyclerView.ViewHolder seeded = null;
        // A fresh holder is created and bound for each position in turn, so rows are checked
        // whatever the list has laid out. The loop stops at the first match or at the end.
        for (int i = 0; i < adapter.getItemCount() && seeded == null; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(users, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if ("爱分享的小雨".equals(((TextView) holder.itemView.findViewById(R.id.tv_nickname)).getText().toString())) seeded = holder;
        }
        assertTrue(seeded != null);
        seeded.itemView.findViewById(R.id.ll_recommend_user_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The recommended row opens this same activity for account 200003 and the same game.
        assertEquals("200003", next.getStringExtra("account_id_need"));
        assertEquals("wzry", next.getStringExtra("game"));
    }
}
