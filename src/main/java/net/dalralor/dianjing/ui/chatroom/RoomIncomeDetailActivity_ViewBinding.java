/*
 * Looks up RoomIncomeDetailActivity's list, refresh layout and empty-state views in a root view by
 * id and stores them on the activity, and unbind() nulls them again. Construct it only after the
 * layout is set, since every lookup is required, and call unbind() once.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class RoomIncomeDetailActivity_ViewBinding implements Unbinder {
  private RoomIncomeDetailActivity target;

  @UiThread
  public RoomIncomeDetailActivity_ViewBinding(RoomIncomeDetailActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomIncomeDetailActivity_ViewBinding(RoomIncomeDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIncomeDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
  }
}
