/*
 * Binds the list view, refresh layout, empty view and empty-text label of FeatureGoodsListActivity
 * by id from a source view, and clears them again on unbind. The one-argument constructor searches
 * the window's decor view, so it only finds these views after the activity has set its content
 * view.
 */
package net.dalralor.dianjing.ui.order.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class FeatureGoodsListActivity_ViewBinding implements Unbinder {
  private FeatureGoodsListActivity target;

  @UiThread
  public FeatureGoodsListActivity_ViewBinding(FeatureGoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureGoodsListActivity_ViewBinding(FeatureGoodsListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted field
    // name appears in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureGoodsListActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
  }
}
