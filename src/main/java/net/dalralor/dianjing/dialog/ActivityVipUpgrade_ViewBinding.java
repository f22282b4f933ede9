/*
 * Binds the four text views of ActivityVipUpgrade: it looks up each id under a root view and casts
 * it into its field. unbind clears them once and rejects a second call.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class ActivityVipUpgrade_ViewBinding implements Unbinder {
  private ActivityVipUpgrade target;

  @UiThread
  public ActivityVipUpgrade_ViewBinding(ActivityVipUpgrade target) {
    // Searches from the window's decor view, so the content view must be set before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVipUpgrade_ViewBinding(ActivityVipUpgrade target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, with the quoted field name in the
    // message.
    target.tv_current_level = Utils.findRequiredViewAsType(source, R.id.tv_current_level, "field 'tv_current_level'", TextView.class);
    target.tv_register_days = Utils.findRequiredViewAsType(source, R.id.tv_register_days, "field 'tv_register_days'", TextView.class);
    target.tv_over_rate = Utils.findRequiredViewAsType(source, R.id.tv_over_rate, "field 'tv_over_rate'", TextView.class);
    target.tv_prop_num = Utils.findRequiredViewAsType(source, R.id.tv_prop_num, "field 'tv_prop_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVipUpgrade target = this.target;
    // Guards against a repeated unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first, then nulls the four view fields.
    this.target = null;

    target.tv_current_level = null;
    target.tv_register_days = null;
    target.tv_over_rate = null;
    target.tv_prop_num = null;
  }
}
