/*
 * Binds the list, refresh layout, empty container and empty-text views of
 * MomentsGratuityDetailActivity by id from the window decor view or a given root, and nulls them
 * in unbind. Unbinding a second time throws because target is already cleared.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class MomentsGratuityDetailActivity_ViewBinding implements Unbinder {
  private MomentsGratuityDetailActivity target;

  @UiThread
  public MomentsGratuityDetailActivity_ViewBinding(MomentsGratuityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsGratuityDetailActivity_ViewBinding(MomentsGratuityDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // emptyView is declared as a plain View, so it is fetched without a type check.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsGratuityDetailActivity target = this.target;
    // The first unbind sets target to null, so any later call ends up in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
  }
}
