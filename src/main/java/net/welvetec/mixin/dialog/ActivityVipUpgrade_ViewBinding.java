/*
 * Finds four required text views of ActivityVipUpgrade under a root view and assigns them to its
 * fields; unbind nulls them and refuses a second call.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityVipUpgrade_ViewBinding implements Unbinder {
  private ActivityVipUpgrade target;

  @UiThread
  public ActivityVipUpgrade_ViewBinding(ActivityVipUpgrade target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVipUpgrade_ViewBinding(ActivityVipUpgrade target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.tv_current_level = Utils.findRequiredViewAsType(source, R.id.tv_current_level, "field 'tv_current_level'", TextView.class);
    target.tv_register_days = Utils.findRequiredViewAsType(source, R.id.tv_register_days, "field 'tv_register_days'", TextView.class);
    target.tv_over_rate = Utils.findRequiredViewAsType(source, R.id.tv_over_rate, "field 'tv_over_rate'", TextView.class);
    target.tv_prop_num = Utils.findRequiredViewAsType(source, R.id.tv_prop_num, "field 'tv_prop_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVipUpgrade target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.tv_current_level = null;
    target.tv_register_days = null;
    target.tv_over_rate = null;
    target.tv_prop_num = null;
  }
}
