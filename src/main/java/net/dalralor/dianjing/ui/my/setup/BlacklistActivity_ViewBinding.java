/*
 * Finds the list, the refresh layout, the empty view and its text in the activity's layout by id
 * and assigns them to the activity's fields, and unbind() sets them back to null. emptyView uses
 * findRequiredView with no type check, since its field is a plain View.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity target = this.target;
    // Nulling target on the first unbind() makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
  }
}
