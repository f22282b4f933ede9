/*
 * Binds five view fields of a FinanceListActivity by id from its view tree, and clears them on
 * unbind. A second unbind throws.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FinanceListActivity_ViewBinding implements Unbinder {
  private FinanceListActivity target;

  /**
   * Searches from the decor view, so the content view must already be set.
   */
  @UiThread
  public FinanceListActivity_ViewBinding(FinanceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceListActivity_ViewBinding(FinanceListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // emptyView is a plain View, so it is only found, not cast; every other lookup also throws if
    // the view's class differs from the field's.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceListActivity target = this.target;
    // target doubles as the still-bound flag: the first unbind nulls it, so a second unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references, so any later access sees null.
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
  }
}
