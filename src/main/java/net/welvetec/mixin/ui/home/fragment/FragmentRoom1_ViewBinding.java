/*
 * Fills FragmentRoom1's four view fields from the inflated layout and nulls them again on unbind,
 * after which the binding cannot be used.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class FragmentRoom1_ViewBinding implements Unbinder {
  private FragmentRoom1 target;

  @UiThread
  public FragmentRoom1_ViewBinding(FragmentRoom1 target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the view is missing or has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoom1 target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the fragment reference before clearing its fields.
    this.target = null;

    target.recyclerView = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
  }
}
