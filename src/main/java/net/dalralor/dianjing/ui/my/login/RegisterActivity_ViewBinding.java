/*
 * Binds the seven views of RegisterActivity by id into its fields and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root, so the layout must
 * already be set. Utils.findRequiredViewAsType throws when an id is missing or its view has
 * another type. unbind nulls the stored target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package net.dalralor.dianjing.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.ed_register_nickName = Utils.findRequiredViewAsType(source, R.id.ed_register_nickName, "field 'ed_register_nickName'", EditText.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
    target.tv_register_man = Utils.findRequiredViewAsType(source, R.id.tv_register_man, "field 'tv_register_man'", TextView.class);
    target.tv_register_female = Utils.findRequiredViewAsType(source, R.id.tv_register_female, "field 'tv_register_female'", TextView.class);
    target.ll_invitecode = Utils.findRequiredViewAsType(source, R.id.ll_invitecode, "field 'll_invitecode'", LinearLayout.class);
    target.ed_register_invitecode = Utils.findRequiredViewAsType(source, R.id.ed_register_invitecode, "field 'ed_register_invitecode'", TextView.class);
    target.im_add = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'im_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_register_nickName = null;
    target.im_head = null;
    target.tv_register_man = null;
    target.tv_register_female = null;
    target.ll_invitecode = null;
    target.ed_register_invitecode = null;
    target.im_add = null;
  }
}
