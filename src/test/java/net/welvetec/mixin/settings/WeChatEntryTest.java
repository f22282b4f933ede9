/*
 * Exercises the two WeChat SDK callback activities by building them with Robolectric and calling
 * onResp directly with hand-made response objects, as the SDK would. The SDK addresses
 * <applicationId>.wxapi.<Entry>, and that name must resolve through the manifest's targetActivity
 * to the real classes. Pay outcomes depend on both the response code and the "weixin_pay_type"
 * preference written before the entry is built. Share and login answers go to the other entry.
 * Results are read from the next started intent, the finishing flag, the last toast and EventBus
 * events.
 */
package net.welvetec.mixin.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.BuildConfig;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.wxapi.WXEntryActivity;
import net.welvetec.mixin.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answers: the pay entry (WXPayEntryActivity) and the share/login entry (WXEntryActivity), called as the SDK does. */
@RunWith(AppTestRunner.class)
public class WeChatEntryTest {

    /**
     * Wraps a code in a PayResp, the response type the pay entry reacts to. Another BaseResp
     * subclass is ignored there even with ERR_OK, as the last case of payOutcomesByTypeAndCode
     * shows.
     */
    private static BaseResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** The SDK starts <application id>.wxapi.WXEntryActivity / .WXPayEntryActivity: both reach the app's entries. */
    @Test
    public void entriesAreReachableUnderTheApplicationId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> entry : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // Builds the component as the SDK names it: the package is the application id, and the
            // class name is the same id plus ".wxapi." plus the entry's simple name, for example
            // <id>.wxapi.WXPayEntryActivity.
            ComponentName asked = new ComponentName(BuildConfig.APPLICATION_ID, BuildConfig.APPLICATION_ID + ".wxapi." + entry.getSimpleName());
            // getActivityInfo throws NameNotFoundException when no such component is declared,
            // which fails the test before the asserts.
            ActivityInfo info = context.getPackageManager().getActivityInfo(asked, 0);
            assertEquals(entry.getName(), info.targetActivity);
            // The entry must be exported, since the answer is started from outside the app.
            assertTrue(info.exported);
        }
    }

    /** A paid charge: back to the charge screen, which checks the payment, and the entry closes. */
    @Test
    public void paidChargeReturnsToTheChargeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The pay type is stored before the entry is built. With "charge", a success starts
        // ChargeActivity with type "check".
        SharedPreferencesUtil.setPrefString(context, "weixin_pay_type", "charge");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        entry.onResp(pay(BaseResp.ErrCode.ERR_OK));

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("check", next.getStringExtra("type"));
        assertTrue(entry.isFinishing());
    }

    /** Paid by type: bond opens the pay screen, noble opens none and posts the event; failure, cancel and other codes. */
    @Test
    public void payOutcomesByTypeAndCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);

        SharedPreferencesUtil.setPrefString(context, "weixin_pay_type", "bond");
        WXPayEntryActivity bond = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        bond.onResp(pay(BaseResp.ErrCode.ERR_OK));
        // With "bond", the same success starts PayMoneyActivity instead.
        assertEquals(PayMoneyActivity.class.getName(), shadowOf(bond).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesUtil.setPrefString(context, "weixin_pay_type", "noble");
        WXPayEntryActivity noble = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Events, borrowed from PushTest, records the type of each posted event. It is registered
        // only around onResp, and the finally block unregisters it even if onResp throws, so it
        // does not leak into later tests.
        PushTest.Events events = new PushTest.Events();
        EventBus.getDefault().register(events);
        try {
            noble.onResp(pay(BaseResp.ErrCode.ERR_OK));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.types.contains("event_bus_pay_mall_check"));
        // A "noble" success only posts "event_bus_pay_mall_check" and finishes, without starting
        // any screen.
        assertNull(shadowOf(noble).getNextStartedActivity());
        assertTrue(noble.isFinishing());

        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        failed.onResp(pay(BaseResp.ErrCode.ERR_COMM));
        // With the pay type still stored as "noble", a communication error shows the failure
        // toast, closes the entry and starts nothing.
        assertEquals("支付失败", lastToast());
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        cancelled.onResp(pay(BaseResp.ErrCode.ERR_USER_CANCEL));
        // A user cancel also closes the entry.
        assertTrue(cancelled.isFinishing());

        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // ERR_SENT_FAILED is not among the handled codes, and the SendAuth.Resp that follows is
        // not a pay answer. Neither one closes the entry or starts a screen.
        other.onResp(pay(BaseResp.ErrCode.ERR_SENT_FAILED));
        SendAuth.Resp notPay = new SendAuth.Resp();
        notPay.errCode = BaseResp.ErrCode.ERR_OK;
        other.onResp(notPay);
        assertFalse(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** Share and login answers: a done share closes the entry; a cancelled login says so and stays. */
    @Test
    public void shareClosesAndCancelledLoginSaysSo() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LoginActivity.class).setup();

        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        share.onResp(shared);
        // A successful share answer finishes the share/login entry.
        assertTrue(share.isFinishing());

        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Toasts are reset so lastToast reads the toast shown for this answer, not an earlier one.
        ShadowToast.reset();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        login.onResp(cancelled);
        // A user cancel on login shows the login-failed toast.
        assertEquals("登录失败", lastToast());
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        login.onResp(denied);
        // Neither the cancelled login nor the denied one finishes the entry.
        assertFalse(login.isFinishing());
    }
}
