package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * Binds the week label field of the week-picker row holder to its view, and clears it on unbind. A
 * second unbind throws because the target reference is nulled the first time.
 */
public class AdapterSelectWeek$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSelectWeek.ViewHolder target;

  @UiThread
  public AdapterSelectWeek$ViewHolder_ViewBinding(AdapterSelectWeek.ViewHolder target, View source) {
    this.target = target;

    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSelectWeek.ViewHolder target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_week = null;
  }
}
