/*
 * Assigns EarnActivity's three view fields from the layout by id and clears them in unbind, which
 * may run only once.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class EarnActivity_ViewBinding implements Unbinder {
  private EarnActivity target;

  @UiThread
  public EarnActivity_ViewBinding(EarnActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarnActivity_ViewBinding(EarnActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has another type.
    target.tv_earn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tv_earn'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above.
    this.target = null;

    target.tv_earn = null;
    target.tv_type_desc = null;
    target.btn_sure = null;
  }
}
