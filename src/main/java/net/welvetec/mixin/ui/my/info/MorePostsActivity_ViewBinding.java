/*
 * Finds the recycler, the refresh layout and the empty view by id in the given root view, which is
 * the window's decor view by default, and stores them in the activity's fields. The lookup fails
 * if a view is missing or has the wrong type. unbind sets those fields back to null and may run
 * only once.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XCRecyclerView;

public class MorePostsActivity_ViewBinding implements Unbinder {
  private MorePostsActivity target;

  @UiThread
  public MorePostsActivity_ViewBinding(MorePostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MorePostsActivity_ViewBinding(MorePostsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePostsActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
