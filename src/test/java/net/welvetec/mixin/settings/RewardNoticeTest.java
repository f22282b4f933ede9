/*
 * Feeds messages to CentrifugeUtilsV1.getMessage the way the socket hands them over, then checks
 * which screen opens and what it shows. push() signs in, hands over the message and idles the main
 * looper so queued starts run. It then returns the next intent started from the application. The
 * level-up and first-order tests build that intent's activity with Robolectric and read its views
 * through SettingsScreens.text. They close it with SettingsScreens.tap, which clears the
 * double-tap guards before clicking.
 */
package net.welvetec.mixin.settings;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.ActivityCompleteFirst;
import net.welvetec.mixin.dialog.ActivityVipUpgrade;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.utils.CentrifugeUtilsV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices pushed on the user's channel: a level up (ActivityVipUpgrade), the prizes of a first order (ActivityCompleteFirst) and a taken feature order (its chat). */
@RunWith(AppTestRunner.class)
public class RewardNoticeTest {

    /** Hands the channel's message to the app as its socket does, and returns the screen it started. */
    private static Intent push(String message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(app);
        // getMessage is called directly with the raw JSON, as the channel's socket would pass it.
        CentrifugeUtilsV1.getInstance().getMessage(app, message);
        // The main looper is idled so work the message posted, such as a screen start, has run
        // before the read below.
        AppTestSupport.idle();
        // The screens are started from the application context, so the application's shadow
        // records them.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A feature order that the companion took (feature-handled) opens the chat with the companion. */
    @Test
    public void handledFeatureOrderOpensItsChat() throws Exception {
        // The accid of the companion who took the order is expected back as the chat screen's
        // accid extra.
        Intent next = push("{\"operation\":\"feature-handled\",\"timestamp\":\"" + System.nanoTime() + "\",\"order_no\":\"FEATURE1\","
                + "\"accid\":\"lx200001\",\"msg\":\"大神已接单\"}");
        assertEquals(MessageP2PActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lx200001", next.getStringExtra("accid"));
    }

    @Test
    public void levelUpIsShownWithItsGift() throws Exception {
        // Each number feeds one label: current_level 5 becomes "LV.5", register_days 30 the
        // registered-days line, over_rate 80 the 80% line and prop_num 2 the "*2" gift line.
        Intent next = push("{\"operation\":\"user-level_up\",\"timestamp\":\"" + System.nanoTime() + "\",\"current_level\":5,"
                + "\"register_days\":30,\"over_rate\":80,\"prop_num\":2,\"room_id\":0}");
        assertEquals(ActivityVipUpgrade.class.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent so that the message's values reach it as
        // extras.
        ActivityVipUpgrade notice = Robolectric.buildActivity(ActivityVipUpgrade.class, next).setup().get();
        assertEquals("LV.5", SettingsScreens.text(notice, R.id.tv_current_level));
        assertEquals("您已注册30天", SettingsScreens.text(notice, R.id.tv_register_days));
        assertEquals("您的等级已超过80%的用户", SettingsScreens.text(notice, R.id.tv_over_rate));
        assertEquals("为您送上升级好礼，小鱼干*2", SettingsScreens.text(notice, R.id.tv_prop_num));
        // tap() resets the click guards first, so this tap is not ignored as a double tap.
        SettingsScreens.tap(notice, R.id.tv_sure);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void firstOrderPrizesAreShownAndTheirDetailsOpen() throws Exception {
        // Two prizes are sent. The second has no type or description, so a missing field must not
        // stop the list from showing.
        Intent next = push("{\"operation\":\"user-first_order_over\",\"timestamp\":\"" + System.nanoTime() + "\",\"prizes\":["
                + "{\"prize_title\":\"小鱼干\",\"num\":3,\"type\":\"道具\",\"description\":\"送给喜欢的人\"},{\"prize_title\":\"座驾\",\"num\":1}]}");
        assertEquals(ActivityCompleteFirst.class.getName(), next.getComponent().getClassName());
        ActivityCompleteFirst notice = Robolectric.buildActivity(ActivityCompleteFirst.class, next).setup().get();
        RecyclerView prizes = notice.findViewById(R.id.rv_gift_bag);
        assertEquals(2, prizes.getAdapter().getItemCount());
        // The gift icon stays hidden until a prize is picked.
        assertFalse(notice.findViewById(R.id.iv_gift_icon).isShown());
        // The list is not laid out here, so the first row's holder is created and bound by hand to
        // get a clickable item.
        RecyclerView.ViewHolder first = prizes.getAdapter().createViewHolder(prizes, prizes.getAdapter().getItemViewType(0));
        prizes.getAdapter().bindViewHolder(first, 0);
        // Clicking a row opens the description panel with that prize's details.
        first.itemView.findViewById(R.id.ll_item).performClick();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_gift_describe).getVisibility());
        // The prize title and num are joined with "*", so title 小鱼干 with num 3 shows as 小鱼干*3.
        assertEquals("小鱼干*3", SettingsScreens.text(notice, R.id.tv_gift_name));
        assertEquals("送给喜欢的人", SettingsScreens.text(notice, R.id.tv_gift_describe));
        // Accepting the prizes closes the screen.
        SettingsScreens.tap(notice, R.id.iv_accept);
        assertTrue(notice.isFinishing());
    }
}
