/*
 * Binds the list, refresh layout and empty view of the comment screen into the activity's fields
 * by id, and routes clicks on the ll_fold view to the activity's onClick. unbind clears the fields
 * and also detaches that click listener, which is why the view is kept in a field.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View view2131755933;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Searches the window's decor view, so the layout must be set first. Each required lookup
    // throws if its id is missing or its view has the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.ll_fold, "method 'onClick'");
    view2131755933 = view;
    // DebouncingOnClickListener drops repeat clicks that follow too closely, and the activity's
    // own fast-click check adds a second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;

    view2131755933.setOnClickListener(null);
    view2131755933 = null;
  }
}
