/*
 * Drives the push receiver, the popup screen and the keep-alive service under Robolectric and
 * checks what reaches the user. The shadowed NotificationManager shows the posted notifications,
 * RobOrderInfoDao shows the stored orders, the default EventBus carries the posted events, and the
 * application or screen shadows show the started activities. Most tests sign in through
 * AppTestSupport, then pass a message built by message() with JSON from order() straight to
 * AliPushReceiver. They read the outcome back through notifications(), channelSound() and
 * robState(). The tests share the application context, its notification manager and static flags,
 * so they cancel earlier notifications or reset Constants.IS_LOGIN_BY_BANED themselves.
 */
package net.welvetec.mixin.settings;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.push.PopupPushActivity;
import net.welvetec.mixin.receiver.AliPushReceiver;
import net.welvetec.mixin.service.KeepAppLiveService;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.widget.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: messages and notices of the push service turned into the app's notifications and screens. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /** Collects the app's events. */
    public static class Events {
        /**
         * Event types in the order they were posted. This is a List rather than a Set, so a type
         * posted twice is kept twice.
         */
        final List<String> types = new ArrayList<>();

        /**
         * EventBus calls this for each posted IEvent only while the instance is registered, which
         * is only around one receiver call.
         */
        @Subscribe
        public void onEvent(IEvent event) {
            types.add(event.getType());
        }
    }

    /** A push message as the push service hands it over. */
    private static CPushMessage message(String title, String content) {
        // Only the title and the content are overridden, because those two values are all the
        // tests supply. Every other getter keeps what CPushMessage itself returns.
        return new CPushMessage() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getContent() {
                return content;
            }
        };
    }

    private static ShadowNotificationManager notifications(Context context) {
        // The shadow lets getNotification(id) and size() read posted notifications without a
        // status bar. Id 1 is where the tests expect the receiver's notice.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The sound of the notification's channel (on Android 8 and later the channel decides it); the channel must exist. */
    private static android.net.Uri channelSound(Context context, Notification notice) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for a channel that was never created, so a missing
        // channel throws here. An existing channel that has no sound returns a null Uri instead.
        return manager.getNotificationChannel(notice.getChannelId()).getSound();
    }

    private static String order(String operation, String orderNo) {
        // Values are concatenated without escaping, so operation and orderNo must not contain
        // quotes. The title set here is what a new-order notice is expected to show as its text.
        return "{\"operation\":\"" + operation + "\",\"title\":\"王者荣耀 3局\",\"order_no\":\"" + orderNo + "\",\"price\":\"30\"}";
    }

    private static String robState(Context context, String orderNo) {
        // findList returns all stored orders. The loop returns the is_rob value of the first row
        // whose order_no matches.
        JSONArray list = new RobOrderInfoDao(context).findList();
        for (int i = 0; i < list.size(); i++) {
            if (orderNo.equals(list.getJSONObject(i).getString("order_no"))) {
                // The state is compared as text. The tests expect "false" after an establish,
                // "true" after feature-handled and "delete" after feature-delete.
                return list.getJSONObject(i).getString("is_rob");
            }
        }
        // The result is null when no stored row carries the number, for example when the receiver
        // dropped the message.
        return null;
    }

    /** A new order: a notification with the order's title that opens the rob centre, the order stored, the count told. */
    @Test
    public void newOrderBecomesANotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // Voice is switched on, so the order is expected on the sounded channel and not on the
        // silent one.
        LxStorageUtils.setIsShowVoice(context, true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The nanoTime suffix makes the number unique, so robState only finds the row this message
        // stored.
        String orderNo = "ORDER" + System.nanoTime();
        Events events = new Events();
        // The subscriber is registered only around the receiver call and unregistered in finally,
        // so a throwing call still leaves the shared default bus without it.
        EventBus.getDefault().register(events);
        try {
            // The receiver is called directly, without a broadcast, so its work has run once the
            // call returns.
            new AliPushReceiver().onMessage(context, message("新订单", order("hunter-establish", orderNo)));
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // cancelAll above cleared earlier notices, so id 1 can only hold this message's notice.
        Notification notice = notifications(context).getNotification(1);
        assertEquals("新订单", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("王者荣耀 3局", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("dalralor_girl", notice.getChannelId());
        // The sound is read from the channel because, from Android 8, the channel and not the
        // notification carries it.
        assertTrue(channelSound(context, notice).toString().endsWith("/raw/order_come_girl"));
        // getSavedIntent recovers the Intent inside the PendingIntent, so the target screen is
        // checked without a tap.
        Intent target = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(RobCenterActivity.class.getName(), target.getComponent().getClassName());
        // A freshly stored order is not yet robbed.
        assertEquals("false", robState(context, orderNo));
        // The order count event has to be posted while the subscriber was registered.
        assertTrue(events.types.contains("event_bus_order_num"));
    }

    /** Handled and deleted orders only change the stored order; sound follows the bubble-sound setting; other content is ignored. */
    @Test
    public void orderUpdatesAndSoundRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        String orderNo = "FEATURE" + System.nanoTime();
        AliPushReceiver receiver = new AliPushReceiver();
        // Voice is switched off, so the next establish is expected on the silent channel.
        LxStorageUtils.setIsShowVoice(context, false);
        receiver.onMessage(context, message("指定单", order("feature-appoint_establish", orderNo)));
        Notification silent = notifications(context).getNotification(1);
        assertEquals("dalralor_silence", silent.getChannelId());
        // The silent channel exists but has no sound, so the Uri is null rather than a missing
        // channel throwing.
        assertNull(channelSound(context, silent));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // From here size() counts only what follows the cancelAll. Handled and deleted orders must
        // change the stored row and post nothing.
        receiver.onMessage(context, message("新订单", order("feature-handled", orderNo)));
        assertEquals("true", robState(context, orderNo));
        receiver.onMessage(context, message("新订单", order("feature-delete", orderNo)));
        assertEquals("delete", robState(context, orderNo));
        // Content that is not JSON and an unknown operation must both be dropped without throwing.
        receiver.onMessage(context, message("新订单", "not json"));
        receiver.onMessage(context, message("新订单", order("unknown", orderNo)));
        // Zero proves that the handled, delete, bad-JSON and unknown-operation messages all posted
        // no notice.
        assertEquals(0, notifications(context).size());

        LxStorageUtils.setIsShowVoice(context, true);
        // chat-room_order gets a dispatch channel of its own, separate from the new-order one.
        receiver.onMessage(context, message("派单", order("chat-room_order", orderNo)));
        Notification dispatch = notifications(context).getNotification(1);
        assertEquals("dalralor_girl_dispatch", dispatch.getChannelId());
        // Only a sound being present is required, not which resource it is.
        assertTrue(channelSound(context, dispatch) != null);
    }

    /** A kicked user is signed out and sent to the login screen. */
    @Test
    public void kickedUserIsSignedOut() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        try {
            // The content's own content field holds the text shown to the kicked user. The
            // operation user-kicked is what triggers the sign-out.
            new AliPushReceiver().onMessage(context, message("下线", "{\"operation\":\"user-kicked\",\"content\":\"账号已被封禁\"}"));

            // The stored token is emptied, which is what signs the user out.
            assertEquals("", SharedPreferencesUtil.getPrefString(context, "dalralor_token", ""));
            assertTrue(Constants.IS_LOGIN_BY_BANED);
            // The login screen is started from the application context, so it is read from the
            // application's shadow.
            Intent next = shadowOf(context).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("logout", next.getStringExtra("loginType"));
            // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // The static flag is reset in finally, so later tests start from a normal sign-in even
            // when an assertion above fails.
            Constants.IS_LOGIN_BY_BANED = false;
        }
    }

    /** A tapped notice opens the page its action names; a post detail without a post opens nothing. */
    @Test
    public void openedNoticeGoesToItsPage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        AliPushReceiver receiver = new AliPushReceiver();

        // The third argument is the extras as JSON. Here link holds the post id as text, which is
        // expected back as the int extra post_id.
        receiver.onNotificationOpened(context, "动态", "", "{\"action\":\"go_post_detail\",\"link\":\"42\"}");
        Intent post = shadowOf(context).getNextStartedActivity();
        assertEquals(MomentsPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(42, post.getIntExtra("post_id", 0));
        assertEquals("post", post.getStringExtra("type"));

        // Link 0 counts as no post, so nothing starts. The read above emptied the queue, so null
        // here means this call started nothing.
        receiver.onNotificationOpened(context, "动态", "", "{\"action\":\"go_post_detail\",\"link\":\"0\"}");
        assertNull(shadowOf(context).getNextStartedActivity());

        // go_h5 opens the web screen on the link's URL, with the notice title as the page title.
        receiver.onNotificationOpened(context, "活动", "", "{\"action\":\"go_h5\",\"link\":\"" + WebUrl.H5_ACTIVITY_LISTS + "\"}");
        Intent web = shadowOf(context).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrl.H5_ACTIVITY_LISTS, web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // go_home needs no title or link. The action is passed on as the main screen's type.
        receiver.onNotificationOpened(context, "", "", "{\"action\":\"go_home\"}");
        Intent home = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("go_home", home.getStringExtra("type"));
    }

    /** A system notice tapped: the main screen opens, then the notice's target; the screen closes after 3 s. */
    @Test
    public void tappedSystemNoticeOpensItsTarget() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // onSysNoticeOpened is not public, so it is fetched by reflection, and setAccessible lets
        // invoke reach it.
        Method opened = PopupPushActivity.class.getDeclaredMethod("onSysNoticeOpened", String.class, String.class, Map.class);
        opened.setAccessible(true);

        // setup() takes the screen through create, start and resume before the method is invoked.
        PopupPushActivity withExtras = Robolectric.buildActivity(PopupPushActivity.class).setup().get();
        Map<String, String> extras = new HashMap<>();
        extras.put("action", "go_post_list");
        opened.invoke(withExtras, "动态广场", "", extras);
        // Robolectric hands the started screens back last first.
        Intent moments = shadowOf(withExtras).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("moments", moments.getStringExtra("type"));
        // The second read is the main screen started first. It is checked only for its class.
        assertEquals(MainActivity.class.getName(), shadowOf(withExtras).getNextStartedActivity().getComponent().getClassName());
        assertFalse(withExtras.isFinishing());
        // idleFor runs the main looper's tasks that fall due within 3 s. The screen must only be
        // finishing after that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(withExtras.isFinishing());

        PopupPushActivity bare = Robolectric.buildActivity(PopupPushActivity.class).setup().get();
        // With empty extras, the content's operation chooses the target. chat-room_order leads to
        // the rob centre's give page, again after the main screen.
        opened.invoke(bare, "派单", "{\"operation\":\"chat-room_order\",\"title\":\"派单\"}", new HashMap<String, String>());
        Intent rob = shadowOf(bare).getNextStartedActivity();
        assertEquals(RobCenterActivity.class.getName(), rob.getComponent().getClassName());
        assertEquals("give", rob.getStringExtra("type_page"));
        assertEquals(MainActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }

    /** The keep-alive service runs in the foreground with the app's ongoing notification. */
    @Test
    public void keepAliveServiceRunsInForeground() throws Exception {
        // freshState is used instead of signIn, since the service is expected to start with no
        // session.
        AppTestSupport.freshState();
        KeepAppLiveService service = Robolectric.buildService(KeepAppLiveService.class).create().get();

        // The service calls startForeground on create, which is why its id can be read straight
        // after create().
        assertEquals(KeepAppLiveService.NOTICE_ID, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // A null binder means the service can only be started, never bound.
        assertNull(service.onBind(new Intent()));
    }
}
