/*
 * Binds the six view fields of CouponActivity to their layout ids and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view. Each lookup throws if its id is
 * absent or has the wrong type, so the layout must contain all six views.
 */
package net.dalralor.dianjing.ui.my.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Uses the window's decor view as the root, so binding must happen after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.tab_oupon = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_oupon'", CommonTabLayout.class);
    target.listView_coupon = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView_coupon'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so after unbind the binding no longer references the activity.
    this.target = null;

    target.tab_oupon = null;
    target.listView_coupon = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
  }
}
