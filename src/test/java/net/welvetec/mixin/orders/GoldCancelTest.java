package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelAccountActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling a certification (GoldCancelActivity, opened by the companion centre with the answer of
 * its cancel check as "object"; then GoldCancelAccountActivity for the bond's refund account).
 */
@RunWith(AppTestRunner.class)
public class GoldCancelTest {

    private static final String PATH = "user/profile/return/bond";

    @Test
    public void lastIdentityIsCancelledWithARefundAccountAndTheSmsCode() throws Exception {
        String mobile = AppTestSupport.signIn(RuntimeEnvironment.getApplication()).getString("mobile");
        String game = "wzry" + System.nanoTime();
        GoldCancelActivity cancel = OrderScreens.launch(GoldCancelActivity.class, "type", "girl", "game", game,
                "game_name", "王者荣耀", "object", "{}");
        assertEquals("您是否确认取消王者荣耀认证?取消该游戏的所有认证身份后保证金将会退还到您的账户。", OrderScreens.text(cancel, R.id.tv_toast));
        OrderScreens.click(cancel, "其他原因");
        ((EditText) cancel.findViewById(R.id.ed_content)).setText("换工作了");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();

        Intent next = shadowOf(cancel).getNextStartedActivity();
        assertEquals(GoldCancelAccountActivity.class.getName(), next.getComponent().getClassName());
        GoldCancelAccountActivity account = OrderScreens.launch(GoldCancelAccountActivity.class, "bond_type",
                next.getStringExtra("bond_type"), "bond_game", next.getStringExtra("bond_game"),
                "cancel_type", next.getStringExtra("cancel_type"), "cancel_note", next.getStringExtra("cancel_note"));
        JSONObject before = BackendServer.lastCall("util/captcha/send");
        account.findViewById(R.id.tv_countdown).performClick();
        OrderScreens.newCall("util/captcha/send", before);
        OrderScreens.quiet();
        String captcha = BackendServer.captcha(mobile);
        ((EditText) account.findViewById(R.id.ed_captcha)).setText(captcha);
        ((EditText) account.findViewById(R.id.ed_ali_name)).setText("张三");
        ((EditText) account.findViewById(R.id.ed_ali_account)).setText("zhangsan@example.com");
        JSONObject beforeBond = BackendServer.lastCall(PATH);
        account.findViewById(R.id.btn_sure).performClick();

        JSONObject call = OrderScreens.newCall(PATH, beforeBond);
        assertEquals("girl", call.getString("type"));
        assertEquals(game, call.getString("game"));
        assertEquals("other_reason", call.getString("cancel_type"));
        assertEquals("换工作了", call.getString("cancel_note"));
        assertEquals("ali_app", call.getString("return_type"));
        assertEquals("张三", call.getString("ali_name"));
        assertEquals("zhangsan@example.com", call.getString("account_no"));
        // The code the backend gave for the checked captcha, not the captcha itself.
        assertTrue(call.getString("verify_code").length() > 0);
        assertNotEquals(captcha, call.getString("verify_code"));
        // Done: this screen closes, and so does the first one when it is shown again.
        assertTrue(AppTestSupport.waitFor(account::isFinishing));
        assertTrue(Constants.IS_GOLD_CANCEL_FINISH);
    }

    @Test
    public void oneOfSeveralIdentitiesIsCancelledAfterConfirming() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String game = "hpjy" + System.nanoTime();
        GoldCancelActivity cancel = OrderScreens.launch(GoldCancelActivity.class, "type", "play", "game", game,
                "game_name", "和平精英", "object", "{\"single_identity\":\"N\"}");
        OrderScreens.click(cancel, "订单太少，接不到单");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "您确认要取消当前身份认证？") != null);

        JSONObject before = BackendServer.lastCall(PATH);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals("play", call.getString("type"));
        assertEquals(game, call.getString("game"));
        assertEquals("no_order", call.getString("cancel_type"));
        assertEquals("", call.getString("cancel_note"));
        assertFalse(call.containsKey("verify_code"));
        assertTrue(AppTestSupport.waitFor(cancel::isFinishing));
        assertNull(shadowOf(cancel).getNextStartedActivity());
    }

    @Test
    public void bondNotYetRefundableIsCancelledWithTheCodeOfTheDialog() throws Exception {
        String mobile = AppTestSupport.signIn(RuntimeEnvironment.getApplication()).getString("mobile");
        GoldCancelActivity cancel = OrderScreens.launch(GoldCancelActivity.class, "type", "girl", "game", "wzry",
                "game_name", "王者荣耀", "object", "{\"single_identity\":\"Y\",\"is_out\":\"N\"}");
        OrderScreens.click(cancel, "价格问题，定价不合理");
        OrderScreens.settle(650);
        cancel.findViewById(R.id.btn_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        JSONObject before = BackendServer.lastCall("util/captcha/send");
        dialog.findViewById(R.id.tv_countdown).performClick();
        OrderScreens.newCall("util/captcha/send", before);
        OrderScreens.quiet();
        ((EditText) dialog.findViewById(R.id.ed_captcha)).setText(BackendServer.captcha(mobile));

        JSONObject beforeBond = BackendServer.lastCall(PATH);
        dialog.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, beforeBond);
        assertEquals("high_price", call.getString("cancel_type"));
        assertTrue(call.getString("verify_code").length() > 0);
        assertTrue(AppTestSupport.waitFor(cancel::isFinishing));
    }

    @Test
    public void reasonAndItsNoteAreRequired() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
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
        assertEquals("3/100", OrderScreens.text(cancel, R.id.tv_content_num));
    }

    @Test
    public void refundNeedsCodeAndAccountAndAWrongCodeOrRefusalSendsNothingFurther() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Constants.IS_GOLD_CANCEL_FINISH = false;
        GoldCancelAccountActivity account = OrderScreens.launch(GoldCancelAccountActivity.class, "bond_type", "girl",
                "bond_game", "wzry", "cancel_type", "no_time", "cancel_note", "");
        JSONObject before = BackendServer.lastCall(PATH);
        // WeChat as the refund account needs an authorisation; not completed, Alipay stays chosen.
        account.findViewById(R.id.ll_account_wx).performClick();
        AppTestSupport.idle();
        assertTrue(((RadioButton) account.findViewById(R.id.radiobutton_ali_pay)).isChecked());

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

        // A refused refund keeps the screen.
        OrderScreens.answer(account, 3, "{\"status\":1,\"message\":\"保证金退还失败\"}");
        assertEquals("保证金退还失败", AppTestSupport.lastToast());
        assertFalse(account.isFinishing());
        assertFalse(Constants.IS_GOLD_CANCEL_FINISH);
    }
}
