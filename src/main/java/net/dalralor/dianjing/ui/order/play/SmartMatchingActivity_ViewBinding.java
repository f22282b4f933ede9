/*
 * Binds the six @BindView fields of SmartMatchingActivity to the views with the matching ids under
 * a root view, and unbind sets them back to null. The one-argument constructor uses the window's
 * decor view as that root.
 */
package net.dalralor.dianjing.ui.order.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class SmartMatchingActivity_ViewBinding implements Unbinder {
  private SmartMatchingActivity target;

  @UiThread
  public SmartMatchingActivity_ViewBinding(SmartMatchingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartMatchingActivity_ViewBinding(SmartMatchingActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequired calls throw when a view with the id is missing or of another
    // type, so the layout must contain all six.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_hunter_all = Utils.findRequiredViewAsType(source, R.id.tv_hunter_all, "field 'tv_hunter_all'", TextView.class);
    target.tv_hunter_rob = Utils.findRequiredViewAsType(source, R.id.tv_hunter_rob, "field 'tv_hunter_rob'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartMatchingActivity target = this.target;
    // unbind works once: it clears target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
    target.tv_hunter_all = null;
    target.tv_hunter_rob = null;
  }
}
