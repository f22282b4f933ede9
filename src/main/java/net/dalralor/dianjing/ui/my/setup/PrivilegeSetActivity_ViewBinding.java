/*
 * Binds PrivilegeSetActivity's annotated view fields to views in its layout and routes clicks on
 * the switch and on the badge row to its onClick; unbind reverses both. Each lookup is a required
 * one, so a layout that lacks any of these ids fails at bind time instead of leaving a null field.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PrivilegeSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PrivilegeSetActivity target;

  private View view2131755828;

  private View view2131755825;

  @UiThread
  public PrivilegeSetActivity_ViewBinding(PrivilegeSetActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeSetActivity_ViewBinding(final PrivilegeSetActivity target, View source) {
    this.target = target;

    View view;
    target.tv_vip_badge = Utils.findRequiredViewAsType(source, R.id.tv_vip_badge, "field 'tv_vip_badge'", TextView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_vip_visit = Utils.findRequiredViewAsType(source, R.id.tv_vip_visit, "field 'tv_vip_visit'", TextView.class);
    // The switch is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_switch_visit, "field 'iv_switch_visit' and method 'onClick'");
    target.iv_switch_visit = Utils.castView(view, R.id.iv_switch_visit, "field 'iv_switch_visit'", ImageView.class);
    view2131755828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_badge, "method 'onClick'");
    view2131755825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeSetActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_vip_badge = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_vip_visit = null;
    target.iv_switch_visit = null;

    // Clearing the listeners drops the anonymous listener objects that reference target.
    view2131755828.setOnClickListener(null);
    view2131755828 = null;
    view2131755825.setOnClickListener(null);
    view2131755825 = null;
  }
}
