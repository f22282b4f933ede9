/*
 * Binds a FragmentOrderList's list, refresh layout, empty view, failure image, empty text and
 * segment tab fields to views found under a given root view, and clears those same fields again
 * when unbound. Each lookup is required, so a missing id or a view of the wrong type fails inside
 * the constructor rather than later as a null field.
 */
package net.dalralor.dianjing.ui.order.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentOrderList_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private FragmentOrderList target;

  @UiThread
  public FragmentOrderList_ViewBinding(FragmentOrderList target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderList target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
    target.tab_layout = null;
  }
}
