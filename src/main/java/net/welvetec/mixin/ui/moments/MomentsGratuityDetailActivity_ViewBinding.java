/*
 * Copies the gratuity list screen's list, refresh layout, empty view and empty-text label into the
 * activity's `@BindView` fields, and clears them in `unbind`. The ids are looked up under the
 * window decor view or under a given root. A missing id makes the lookup fail at bind time.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class MomentsGratuityDetailActivity_ViewBinding implements Unbinder {
  private MomentsGratuityDetailActivity target;

  @UiThread
  public MomentsGratuityDetailActivity_ViewBinding(MomentsGratuityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsGratuityDetailActivity_ViewBinding(MomentsGratuityDetailActivity target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The empty view is bound as a plain `View`, so the layout may use any view type for
    // `emptyView`.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsGratuityDetailActivity target = this.target;
    // Clearing `this.target` before the fields makes a second `unbind` call throw instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are null after this point, so its code must not touch them once
    // unbound.
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
  }
}
