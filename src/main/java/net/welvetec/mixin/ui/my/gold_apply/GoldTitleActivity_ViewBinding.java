/*
 * Binds the title screen's text box and back button to GoldTitleActivity's fields, searching the
 * window's decor view when no source view is given, and nulls them on unbind. Each lookup throws
 * if the id is missing or the view type differs; unbinding twice throws because the target is
 * already cleared.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldTitleActivity_ViewBinding implements Unbinder {
  private GoldTitleActivity target;

  @UiThread
  public GoldTitleActivity_ViewBinding(GoldTitleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldTitleActivity_ViewBinding(GoldTitleActivity target, View source) {
    this.target = target;

    target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'ed_title'", EditText.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_title = null;
    target.btn_left = null;
  }
}
