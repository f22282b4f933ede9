/*
 * ButterKnife view binding for ChangeAccountActivity: it finds the countdown text, the bound phone
 * text and the code and account inputs in the root view, assigns them to the activity, and unbind
 * sets them back to null. Each lookup is required and typed, so a missing id or a wrong view class
 * fails when binding.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class ChangeAccountActivity_ViewBinding implements Unbinder {
	private ChangeAccountActivity target;

	@UiThread
	public ChangeAccountActivity_ViewBinding(ChangeAccountActivity target) {
		// The decor view is used as the root when none is passed.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChangeAccountActivity_ViewBinding(ChangeAccountActivity target, View source) {
		this.target = target;

		target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
		target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
		target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
		target.ed_account = Utils.findRequiredViewAsType(source, R.id.ed_account, "field 'ed_account'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangeAccountActivity target = this.target;
		// Guards against unbinding twice, since the target is set to null right after this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_countdown = null;
		target.tv_phone_number = null;
		target.ed_captcha = null;
		target.ed_account = null;
	}
}
