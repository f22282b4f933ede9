/*
 * Butter Knife binding that fills ChatRecordActivity's listView, refreshLayout and emptyView
 * fields from a view tree and sets them back to null on unbind.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class ChatRecordActivity_ViewBinding implements Unbinder {
  private ChatRecordActivity target;

  @UiThread
  public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
    // Given only the activity, the window's decor view is the tree that gets searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRecordActivity_ViewBinding(ChatRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, and the
    // message names the field.
    target.listView = Utils.findRequiredViewAsType(
        source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(
        source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
