/*
 * Exercises cancelling a companion certification against the test backend at a fixed screen size.
 * open() asks the backend for the bond status of a game and hands its data to the cancel screen as
 * "object". cancelLast() first cancels hpjy directly through the API, so wzry is the last
 * identity, then chooses the other reason with a note and confirms. Whether a bond was paid
 * decides what follows: the refund-account screen or the code dialog. skills() counts what
 * remains; the last two tests check form validation alone.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogCapture;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelAccountActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling a certification (GoldCancelActivity, opened by the companion centre with the answer of
 * its cancel check as "object"; then GoldCancelAccountActivity for the bond's refund account, or
 * DialogCapture for the code alone when no bond was paid).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoldCancelTest {

    /**
     * Path of the cancel request; the tests check its last call for return_type and verify_code,
     * or that it stayed unchanged after a refusal.
     */
    private static final String PATH = "user/profile/return/bond";

    @Test
    public void oneOfSeveralIdentitiesIsCancelledAfterConfirming() throws Exception {
        // The returned profile supplies the token, account_id and mobile used below.
        JSONObject me = OrderScreens.signInCompanion();
        // hpjy is one of the companion's two identities, so cancelling it needs only the confirm
        // dialog, with no refund or code.
        GoldCancelActivity cancel = open(me, "hpjy", "和平精英");
        OrderScreens.click(cancel, "订单太少，接不到单");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "您确认要取消当前身份认证？") != null);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(cancel::isFinishing));
        assertEquals("已取消认证", AppTestSupport.lastToast());
        // No follow-up screen is started, and one of the two skills remains.
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertEquals(1, skills(me).size());
    }

    /** The entry, checked to be on screen with a size, as a person taps or types into it. */
    private static View shown(View view) {
        // Fails the test if the view is not on screen, then returns it so the click or text can
        // follow in the same expression.
        assertTrue(AppTestSupport.onScreen(view));
        return view;
    }

    /** The last identity's cancel screen with 其他原因 and its note given, 确定 tapped. */
    private static GoldCancelActivity cancelLast(JSONObject me) throws Exception {
        // Cancels hpjy straight through the backend with reason no_time, leaving wzry as the only
        // identity.
        OrderScreens.api(PATH, me.getString("token"), "type", "play", "game", "hpjy", "cancel_type", "no_time");
        GoldCancelActivity cancel = open(me, "wzry", "王者荣耀");
        OrderScreens.click(cancel, "其他原因");
        ((EditText) shown(cancel.findViewById(R.id.ed_content))).setText("换工作了");
        OrderScreens.settle(650);
        shown(cancel.findViewById(R.id.btn_sure)).performClick();
        return cancel;
    }

    @Test
    public void lastIdentityIsCancelledWithARefundAccountAndTheSmsCode() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // Credits 100 to the wallet so the bond can then be paid from it, which makes the last
        // cancel lead to the refund screen.
        Wallets.credit(me.getIntValue("account_id"), "100");
        OrderScreens.api("user/approve/bond/v2", me.getString("token"), "is_bond", "Y", "pay_type", "wallet");
        GoldCancelActivity cancel = cancelLast(me);
        assertEquals("您是否确认取消王者荣耀认证?取消该游戏的所有认证身份后保证金将会退还到您的账户。", OrderScreens.text(cancel, R.id.tv_toast));

        // The refund screen is not started under the test, so it is launched by hand with the four
        // extras the cancel screen put in its intent.
        Intent next = shadowOf(cancel).getNextStartedActivity();
        assertEquals(GoldCancelAccountActivity.class.getName(), next.getComponent().getClassName());
        GoldCancelAccountActivity account = OrderScreens.launch(GoldCancelAccountActivity.class, "bond_type",
                next.getStringExtra("bond_type"), "bond_game", next.getStringExtra("bond_game"),
                "cancel_type", next.getStringExtra("cancel_type"), "cancel_note", next.getStringExtra("cancel_note"));
        // Snapshot of the last captcha call, so the send triggered by the countdown tap can be
        // found.
        JSONObject before = BackendServer.lastCall("util/captcha/send");
        shown(account.findViewById(R.id.tv_countdown)).performClick();
        OrderScreens.newCall("util/captcha/send", before);
        OrderScreens.quiet();
        ((EditText) shown(account.findViewById(R.id.ed_captcha))).setText(BackendServer.captcha(me.getString("mobile")));
        ((EditText) shown(account.findViewById(R.id.ed_ali_name))).setText("张三");
        ((EditText) shown(account.findViewById(R.id.ed_ali_account))).setText("zhangsan@example.com");
        shown(account.findViewById(R.id.btn_sure)).performClick();

        // Done: this screen closes, and so does the first one when it is shown again; no skill is left.
        assertTrue(AppTestSupport.waitFor(account::isFinishing));
        // This static flag is set once the refund succeeds, which is what closes the first cancel
        // screen when it is shown again.
        assertTrue(Constants.IS_GOLD_CANCEL_FINISH);
        assertEquals(0, skills(me).size());
        // The profile no longer marks a companion (the my tab offers the application again).
        assertEquals(0, OrderScreens.api("user/profile/detail/v2", me.getString("token")).getJSONObject("data").getJSONArray("model").size());
        // The Alipay fields were filled, so the refund goes to the ali_app account.
        assertEquals("ali_app", BackendServer.lastCall(PATH).getString("return_type"));
    }

    @Test
    public void lastIdentityWithNoBondIsCancelledWithTheSmsCodeInItsDialog() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldCancelActivity cancel = cancelLast(me);
        // With no bond there is no next screen; the code dialog appears after pending work runs.
        assertNull(shadowOf(cancel).getNextStartedActivity());
        AppTestSupport.idle();
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code instanceof DialogCapture);

        JSONObject before = BackendServer.lastCall("util/captcha/send");
        shown(code.findViewById(R.id.tv_countdown)).performClick();
        OrderScreens.newCall("util/captcha/send", before);
        OrderScreens.quiet();
        assertEquals("验证码已发送", AppTestSupport.lastToast());
        ((EditText) shown(code.findViewById(R.id.ed_captcha))).setText(BackendServer.captcha(me.getString("mobile")));
        shown(code.findViewById(R.id.btn_sure)).performClick();

        assertTrue(AppTestSupport.waitFor(cancel::isFinishing));
        assertEquals("已取消认证", AppTestSupport.lastToast());
        // The cancel request carries the code typed into the dialog.
        assertFalse(BackendServer.lastCall(PATH).getString("verify_code").isEmpty());
        assertEquals(0, skills(me).size());
    }

    /** Opens the cancel screen as the companion centre does: with the backend's answer of the cancel check. */
    private static GoldCancelActivity open(JSONObject me, String game, String title) throws Exception {
        // Fetches the cancel check's data for this game and passes it on, as the companion centre
        // does.
        JSONObject check = OrderScreens.api("user/approve/bond/status", me.getString("token"), "type", "play", "game", game).getJSONObject("data");
        return OrderScreens.launch(GoldCancelActivity.class, "type", "play", "game", game, "game_name", title, "object", check.toJSONString());
    }

    /**
     * The companion's certified skills as the backend lists them; their count falls as identities
     * are cancelled.
     */
    private static com.alibaba.fastjson.JSONArray skills(JSONObject me) throws Exception {
        return OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data").getJSONArray("service_info");
    }

    @Test
    public void reasonAndItsNoteAreRequired() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Only validation is exercised, so the type and an empty "object" need no backend state.
        GoldCancelActivity cancel = OrderScreens.launch(GoldCancelActivity.class, "type", "girl", "game", "wzry",
                "game_name", "王者荣耀", "object", "{}");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择取消原因", AppTestSupport.lastToast());
        OrderScreens.click(cancel, "其他原因");
        ((EditText) cancel.findViewById(R.id.ed_content)).setText("   ");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写取消原因", AppTestSupport.lastToast());
        assertNull(shadowOf(cancel).getNextStartedActivity());
        ((EditText) cancel.findViewById(R.id.ed_content)).setText("换工作");
        // The counter counts the three characters of 换工作 against a limit of 100.
        assertEquals("3/100", OrderScreens.text(cancel, R.id.tv_content_num));
    }

    @Test
    public void refundNeedsCodeAndAccountAndAWrongCodeOrRefusalSendsNothingFurther() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The flag is static, so it is reset here; otherwise a value left by an earlier test could
        // hide this test's outcome.
        Constants.IS_GOLD_CANCEL_FINISH = false;
        GoldCancelAccountActivity account = OrderScreens.launch(GoldCancelAccountActivity.class, "bond_type", "girl",
                "bond_game", "wzry", "cancel_type", "no_time", "cancel_note", "");
        // Snapshot of the cancel request; after the refusal the last call must still equal it.
        JSONObject before = BackendServer.lastCall(PATH);
        // WeChat as the refund account needs an authorisation; not completed, Alipay stays chosen.
        shown(account.findViewById(R.id.ll_account_wx)).performClick();
        AppTestSupport.idle();
        assertTrue(((RadioButton) account.findViewById(R.id.radiobutton_ali_pay)).isChecked());

        // Checks run in order, code first, then Alipay name, then account, each stopping at its
        // own toast.
        account.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写验证码", AppTestSupport.lastToast());
        ((EditText) account.findViewById(R.id.ed_captcha)).setText("12345");
        account.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写支付宝姓名", AppTestSupport.lastToast());
        ((EditText) account.findViewById(R.id.ed_ali_name)).setText("张三");
        account.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写支付宝账号", AppTestSupport.lastToast());
        ((EditText) account.findViewById(R.id.ed_ali_account)).setText("zhangsan@example.com");
        // No code was sent for this user: the backend refuses it.
        JSONObject beforeVerify = BackendServer.lastCall("util/captcha/verify/code");
        account.findViewById(R.id.btn_sure).performClick();
        OrderScreens.newCall("util/captcha/verify/code", beforeVerify);
        OrderScreens.quiet();
        assertEquals("验证码错误", AppTestSupport.lastToast());
        assertEquals(before, BackendServer.lastCall(PATH));
        assertFalse(account.isFinishing());
        assertFalse(Constants.IS_GOLD_CANCEL_FINISH);
    }
}
