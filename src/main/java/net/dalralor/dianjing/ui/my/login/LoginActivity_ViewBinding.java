/*
 * Fills the views LoginActivity uses for login: buttons for mobile, QQ, WeChat and Weibo login,
 * the action bar and back button, the countdown and country-number labels, the phone and captcha
 * inputs, the bottom bar, the read indicator and the environment label. The constructor looks up
 * each one by id in the given view, checks its type and stores it in the activity's field. unbind
 * sets every one of those fields back to null and can run only once.
 */
package net.dalralor.dianjing.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity when
    // this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the class given,
    // so a layout without any one of these views fails here.
    target.btn_login_mobile = Utils.findRequiredViewAsType(source, R.id.btn_login_mobile, "field 'btn_login_mobile'", ImageButton.class);
    target.btn_login_qq = Utils.findRequiredViewAsType(source, R.id.btn_login_qq, "field 'btn_login_qq'", ImageButton.class);
    target.btn_login_wx = Utils.findRequiredViewAsType(source, R.id.btn_login_wx, "field 'btn_login_wx'", ImageButton.class);
    target.btn_login_wb = Utils.findRequiredViewAsType(source, R.id.btn_login_wb, "field 'btn_login_wb'", ImageButton.class);
    target.ll_action_bar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'll_action_bar'", LinearLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_country_no = Utils.findRequiredViewAsType(source, R.id.tv_country_no, "field 'tv_country_no'", TextView.class);
    // The field name and the resource id differ: ed_mobile_number is looked up under
    // R.id.ed_phone_number, so renaming either side means changing this line.
    target.ed_mobile_number = Utils.findRequiredViewAsType(source, R.id.ed_phone_number, "field 'ed_mobile_number'", EditText.class);
    target.ed_captcha_password = Utils.findRequiredViewAsType(source, R.id.ed_captcha_password, "field 'ed_captcha_password'", EditText.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.im_read = Utils.findRequiredViewAsType(source, R.id.im_read, "field 'im_read'", ImageView.class);
    target.tv_environment = Utils.findRequiredViewAsType(source, R.id.tv_environment, "field 'tv_environment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields, so a second call throws instead of clearing an already
    // unbound activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code in LoginActivity that runs after
    // unbind must not use them.
    target.btn_login_mobile = null;
    target.btn_login_qq = null;
    target.btn_login_wx = null;
    target.btn_login_wb = null;
    target.ll_action_bar = null;
    target.btn_left = null;
    target.tv_countdown = null;
    target.tv_country_no = null;
    target.ed_mobile_number = null;
    target.ed_captcha_password = null;
    target.ll_bottom = null;
    target.im_read = null;
    target.tv_environment = null;
  }
}
