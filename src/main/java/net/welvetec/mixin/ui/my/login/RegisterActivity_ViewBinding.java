/*
 * Binds the nine view fields of RegisterActivity by id on construction and clears them again on
 * unbind. The one-argument constructor searches the window's decor view.
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type, and its message
 * names the field.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    // target is kept so that unbind can null out the same fields later.
    this.target = target;

    target.iv_head_man = Utils.findRequiredViewAsType(source, R.id.iv_head_man, "field 'iv_head_man'", ImageView.class);
    target.iv_head_woman = Utils.findRequiredViewAsType(source, R.id.iv_head_woman, "field 'iv_head_woman'", ImageView.class);
    target.iv_register_sex_man = Utils.findRequiredViewAsType(source, R.id.iv_register_sex_man, "field 'iv_register_sex_man'", ImageView.class);
    target.iv_register_sex_female = Utils.findRequiredViewAsType(source, R.id.iv_register_sex_female, "field 'iv_register_sex_female'", ImageView.class);
    target.tv_register_sex_man = Utils.findRequiredViewAsType(source, R.id.tv_register_sex_man, "field 'tv_register_sex_man'", TextView.class);
    target.tv_register_sex_female = Utils.findRequiredViewAsType(source, R.id.tv_register_sex_female, "field 'tv_register_sex_female'", TextView.class);
    target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    target.ll_invitecode = Utils.findRequiredViewAsType(source, R.id.ll_invitecode, "field 'll_invitecode'", LinearLayout.class);
    target.ed_register_invitecode = Utils.findRequiredViewAsType(source, R.id.ed_register_invitecode, "field 'ed_register_invitecode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head_man = null;
    target.iv_head_woman = null;
    target.iv_register_sex_man = null;
    target.iv_register_sex_female = null;
    target.tv_register_sex_man = null;
    target.tv_register_sex_female = null;
    target.tv_invite = null;
    target.ll_invitecode = null;
    target.ed_register_invitecode = null;
  }
}
