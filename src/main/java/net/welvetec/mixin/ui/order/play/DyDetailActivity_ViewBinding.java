/*
 * Butter Knife view binding for DyDetailActivity: it finds the required refreshLayout and
 * danMuView in the source view (by default the window's decor view) and assigns them to the
 * activity's fields; unbind sets them back to null.
 */
package net.welvetec.mixin.ui.order.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.danMuView.DanmuView;

public class DyDetailActivity_ViewBinding implements Unbinder {
  private DyDetailActivity target;

  @UiThread
  public DyDetailActivity_ViewBinding(DyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DyDetailActivity_ViewBinding(DyDetailActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.danMuView = Utils.findRequiredViewAsType(source, R.id.danMuView, "field 'danMuView'", DanmuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.danMuView = null;
  }
}
