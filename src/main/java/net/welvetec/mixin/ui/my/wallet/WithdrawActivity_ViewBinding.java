/*
 * Butter Knife binder for the withdrawal screen. The constructor looks up each bound view in a
 * source view and writes it into the screen's package-visible fields, and unbind clears those
 * fields again.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * Description ：提现
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // Without an explicit source, views are looked up in the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing or has the
        // wrong type. A layout change therefore shows up at binding time rather than as a later
        // null.
        target.ed_withdraw_money = Utils.findRequiredViewAsType(source, R.id.ed_withdraw_money, "field 'ed_withdraw_money'", EditText.class);
        target.radiobutton_ali_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_ali_pay, "field 'radiobutton_ali_pay'", RadioButton.class);
        target.radiobutton_wx_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_wx_pay, "field 'radiobutton_wx_pay'", RadioButton.class);
        target.tv_account_ali = Utils.findRequiredViewAsType(source, R.id.tv_account_ali, "field 'tv_account_ali'", TextView.class);
        target.tv_account_wx = Utils.findRequiredViewAsType(source, R.id.tv_account_wx, "field 'tv_account_wx'", TextView.class);
        target.tv_add_ali = Utils.findRequiredViewAsType(source, R.id.tv_add_ali, "field 'tv_add_ali'", TextView.class);
        target.tv_add_wx = Utils.findRequiredViewAsType(source, R.id.tv_add_wx, "field 'tv_add_wx'", TextView.class);
        target.im_add_change_ali = Utils.findRequiredViewAsType(source, R.id.im_add_change_ali, "field 'im_add_change_ali'", ImageView.class);
        target.im_add_change_wx = Utils.findRequiredViewAsType(source, R.id.im_add_change_wx, "field 'im_add_change_wx'", ImageView.class);
        target.tv_money_left = Utils.findRequiredViewAsType(source, R.id.tv_money_left, "field 'tv_money_left'", TextView.class);
        target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind throws instead of passing silently. target is cleared first, so the
        // binder no longer holds the screen.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the screen's view fields are null, so code that uses them, such as
        // handler(Message), must not run after unbind.
        target.ed_withdraw_money = null;
        target.radiobutton_ali_pay = null;
        target.radiobutton_wx_pay = null;
        target.tv_account_ali = null;
        target.tv_account_wx = null;
        target.tv_add_ali = null;
        target.tv_add_wx = null;
        target.im_add_change_ali = null;
        target.im_add_change_wx = null;
        target.tv_money_left = null;
        target.tv_type_desc = null;
    }
}
