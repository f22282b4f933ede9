/*
 * Binds ChargeListActivity's list, refresh layout and empty state views by id and clears them on
 * unbind.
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

public class ChargeListActivity_ViewBinding implements Unbinder {
  private ChargeListActivity target;

  @UiThread
  public ChargeListActivity_ViewBinding(ChargeListActivity target) {
    // Without an explicit root view, lookups use the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeListActivity_ViewBinding(ChargeListActivity target, View source) {
    this.target = target;

    // Every lookup is required and throws if the id is missing or the view has another type;
    // emptyView is fetched as a plain View, so it needs no type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeListActivity target = this.target;
    // A second unbind throws because target is already null; the fields are cleared below only on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
  }
}
