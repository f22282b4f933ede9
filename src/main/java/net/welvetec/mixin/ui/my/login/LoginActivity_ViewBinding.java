/*
 * Wires thirteen views of LoginActivity to its fields by resource id and clears them on unbind.
 * The constructor that takes only the activity searches its window's decor view, so it must run
 * after the content view is set. Each lookup requires the view to exist and to have the declared
 * type: LinearLayout for the layout rows, ImageButton for the login buttons, ImageView for
 * im_read, and TextView for the labels, btn_login and tv_environment. Otherwise it throws an
 * exception naming the field.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order, and the first one that fails stops the binding, leaving
    // the later fields unset.
    target.ll_login_hw = Utils.findRequiredViewAsType(source, R.id.ll_login_hw, "field 'll_login_hw'", LinearLayout.class);
    target.ll_login_mx = Utils.findRequiredViewAsType(source, R.id.ll_login_mx, "field 'll_login_mx'", LinearLayout.class);
    target.tv_login_mobile = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile, "field 'tv_login_mobile'", TextView.class);
    target.tv_login_quick = Utils.findRequiredViewAsType(source, R.id.tv_login_quick, "field 'tv_login_quick'", TextView.class);
    target.btn_login_mobile = Utils.findRequiredViewAsType(source, R.id.btn_login_mobile, "field 'btn_login_mobile'", ImageButton.class);
    target.btn_login_quick = Utils.findRequiredViewAsType(source, R.id.btn_login_quick, "field 'btn_login_quick'", ImageButton.class);
    target.btn_login_qq = Utils.findRequiredViewAsType(source, R.id.btn_login_qq, "field 'btn_login_qq'", ImageButton.class);
    target.btn_login_wx = Utils.findRequiredViewAsType(source, R.id.btn_login_wx, "field 'btn_login_wx'", ImageButton.class);
    target.btn_login_wb = Utils.findRequiredViewAsType(source, R.id.btn_login_wb, "field 'btn_login_wb'", ImageButton.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.im_read = Utils.findRequiredViewAsType(source, R.id.im_read, "field 'im_read'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.tv_environment = Utils.findRequiredViewAsType(source, R.id.tv_environment, "field 'tv_environment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The instance can be unbound only once; after that the target is null and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views held by the activity; after this point the activity
    // must not use them.
    target.ll_login_hw = null;
    target.ll_login_mx = null;
    target.tv_login_mobile = null;
    target.tv_login_quick = null;
    target.btn_login_mobile = null;
    target.btn_login_quick = null;
    target.btn_login_qq = null;
    target.btn_login_wx = null;
    target.btn_login_wb = null;
    target.ll_bottom = null;
    target.im_read = null;
    target.btn_login = null;
    target.tv_environment = null;
  }
}
