/*
 * Assigns FineListActivity's five package-private view fields from its layout and clears them
 * again. The one-argument constructor searches the decor view, so the content view must already be
 * set. unbind may run only once.
 */
package net.dalralor.dianjing.ui.my.wallet;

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

public class FineListActivity_ViewBinding implements Unbinder {
  private FineListActivity target;

  @UiThread
  public FineListActivity_ViewBinding(FineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FineListActivity_ViewBinding(FineListActivity target, View source) {
    this.target = target;

    // Throws, naming the field in the message, if an id is missing or the view has the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FineListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
  }
}
