/*
 * Binds the six view fields of InfoSomeSetActivity by id, then clears them again on unbind. The
 * one-argument constructor searches the window's decor view. Each lookup throws if the id is
 * missing or the view has another type.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class InfoSomeSetActivity_ViewBinding implements Unbinder {
  private InfoSomeSetActivity target;

  @UiThread
  public InfoSomeSetActivity_ViewBinding(InfoSomeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSomeSetActivity_ViewBinding(InfoSomeSetActivity target, View source) {
    this.target = target;

    // The quoted field names are used only in the error text when a view cannot be bound.
    target.ll_single = Utils.findRequiredViewAsType(source, R.id.ll_single, "field 'll_single'", LinearLayout.class);
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.ll_multiple = Utils.findRequiredViewAsType(source, R.id.ll_multiple, "field 'll_multiple'", RelativeLayout.class);
    target.ed_multiple = Utils.findRequiredViewAsType(source, R.id.ed_multiple, "field 'ed_multiple'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSomeSetActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_single = null;
    target.ed_content = null;
    target.ll_multiple = null;
    target.ed_multiple = null;
    target.tv_input_size = null;
    target.btn_left = null;
  }
}
