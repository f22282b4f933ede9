/*
 * Binds RobCenterActivity's two TextViews and four plain indicator views by id, and clears those
 * fields again in unbind; no click handlers are attached here.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class RobCenterActivity_ViewBinding implements Unbinder {
  private RobCenterActivity target;

  @UiThread
  public RobCenterActivity_ViewBinding(RobCenterActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobCenterActivity_ViewBinding(RobCenterActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent, so the layout must contain all six views.
    target.tv_rob = Utils.findRequiredViewAsType(source, R.id.tv_rob, "field 'tv_rob'", TextView.class);
    target.tv_give = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'tv_give'", TextView.class);
    target.view_point_rob = Utils.findRequiredView(source, R.id.view_point_rob, "field 'view_point_rob'");
    target.view_point_give = Utils.findRequiredView(source, R.id.view_point_give, "field 'view_point_give'");
    target.view_indicator_rob = Utils.findRequiredView(source, R.id.view_indicator_rob, "field 'view_indicator_rob'");
    target.view_indicator_give = Utils.findRequiredView(source, R.id.view_indicator_give, "field 'view_indicator_give'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RobCenterActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_rob = null;
    target.tv_give = null;
    target.view_point_rob = null;
    target.view_point_give = null;
    target.view_indicator_rob = null;
    target.view_indicator_give = null;
  }
}
