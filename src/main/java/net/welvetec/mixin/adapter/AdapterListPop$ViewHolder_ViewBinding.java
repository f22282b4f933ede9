/*
 * Butter Knife binding for AdapterListPop.ViewHolder: the constructor finds tv_value in the row
 * view and stores it in the holder, and unbind clears it again.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterListPop$ViewHolder_ViewBinding implements Unbinder {
  private AdapterListPop.ViewHolder target;

  @UiThread
  public AdapterListPop$ViewHolder_ViewBinding(AdapterListPop.ViewHolder target, View source) {
    this.target = target;

    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterListPop.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_value = null;
  }
}
