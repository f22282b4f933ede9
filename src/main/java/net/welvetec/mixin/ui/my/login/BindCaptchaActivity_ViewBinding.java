/*
 * ButterKnife binder that fills the five @BindView fields of BindCaptchaActivity from a view tree
 * and clears them again in unbind().
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.edittext.SplitEditTextView;

public class BindCaptchaActivity_ViewBinding implements Unbinder {
  private BindCaptchaActivity target;

  @UiThread
  public BindCaptchaActivity_ViewBinding(BindCaptchaActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCaptchaActivity_ViewBinding(BindCaptchaActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and it names the
    // quoted field in the error.
    target.ll_action_bar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'll_action_bar'", LinearLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.ed_split_code = Utils.findRequiredViewAsType(source, R.id.ed_split_code, "field 'ed_split_code'", SplitEditTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCaptchaActivity target = this.target;
    // A second unbind() throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_action_bar = null;
    target.btn_left = null;
    target.tv_mobile = null;
    target.tv_countdown = null;
    target.ed_split_code = null;
  }
}
