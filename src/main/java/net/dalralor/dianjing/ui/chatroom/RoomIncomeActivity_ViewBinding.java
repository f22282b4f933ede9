/*
 * Finds RoomIncomeActivity's income labels, list, refresh layout and empty-state views in a root
 * view by id and assigns them to the activity's fields, then nulls them again in unbind(). The
 * one-argument constructor searches the window decor view, so the content view must be set first;
 * a missing or mistyped view makes construction fail.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class RoomIncomeActivity_ViewBinding implements Unbinder {
  private RoomIncomeActivity target;

  @UiThread
  public RoomIncomeActivity_ViewBinding(RoomIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomIncomeActivity_ViewBinding(RoomIncomeActivity target, View source) {
    this.target = target;

    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Looked up as the RefreshLayout interface type, matching the field, so any view implementing
    // it passes the check.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIncomeActivity target = this.target;
    // unbind() succeeds only once; afterwards target is null and a further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_income = null;
    target.tv_unit = null;
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
  }
}
