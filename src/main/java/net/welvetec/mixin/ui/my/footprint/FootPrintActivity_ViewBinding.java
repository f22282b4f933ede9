/*
 * Binds FootPrintActivity's five view fields by id, from the decor view by default or from a given
 * root, and nulls them on unbind. Every lookup is required, so a missing id or a mismatched type
 * fails with an exception that names the field.
 */
package net.welvetec.mixin.ui.my.footprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FootPrintActivity_ViewBinding implements Unbinder {
  private FootPrintActivity target;

  @UiThread
  public FootPrintActivity_ViewBinding(FootPrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FootPrintActivity_ViewBinding(FootPrintActivity target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The refresh layout is looked up as SmartRefreshLayout, matching the field's concrete type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
  }

  /**
   * Clears the target before the fields, so calling unbind a second time throws
   * IllegalStateException instead of quietly succeeding.
   */
  @Override
  @CallSuper
  public void unbind() {
    FootPrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.tv_empty = null;
    target.recycler_view = null;
    target.refreshLayout = null;
    target.btn_right = null;
  }
}
