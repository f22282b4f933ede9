/*
 * Binds InfoAliasActivity's three fields by resource ID from a root view, the decor view by
 * default, and nulls them on unbind. A missing or wrongly typed view fails at construction.
 * Calling unbind a second time throws because target is cleared on the first call.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class InfoAliasActivity_ViewBinding implements Unbinder {
  private InfoAliasActivity target;

  @UiThread
  public InfoAliasActivity_ViewBinding(InfoAliasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoAliasActivity_ViewBinding(InfoAliasActivity target, View source) {
    this.target = target;

    target.ed_alias = Utils.findRequiredViewAsType(source, R.id.ed_alias, "field 'ed_alias'", EditText.class);
    target.im_clear = Utils.findRequiredViewAsType(source, R.id.im_clear, "field 'im_clear'", ImageView.class);
    // Bound as an ImageButton to match the field; initView attaches the back listener to it.
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAliasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_alias = null;
    target.im_clear = null;
    target.btn_left = null;
  }
}
