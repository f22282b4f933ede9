/*
 * Looks up the list, refresh layout, empty view and image view of EggsRecordActivity under a root
 * view and assigns them to its fields, and unbind nulls them again. The one-argument constructor
 * uses the window's decor view as the root.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class EggsRecordActivity_ViewBinding implements Unbinder {
  private EggsRecordActivity target;

  @UiThread
  public EggsRecordActivity_ViewBinding(EggsRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EggsRecordActivity_ViewBinding(EggsRecordActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The empty view is fetched without a type check, which matches its plain View field. The
    // other lookups throw if the view does not have the declared type.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggsRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
  }
}
