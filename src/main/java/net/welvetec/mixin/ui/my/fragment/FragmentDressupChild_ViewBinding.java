/*
 * Sets the fragment's grid and empty-view fields from the inflated layout, and fails if either id
 * is missing. unbind nulls those fields again and can run only once per binding.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class FragmentDressupChild_ViewBinding implements Unbinder {
  private FragmentDressupChild target;

  @UiThread
  public FragmentDressupChild_ViewBinding(FragmentDressupChild target, View source) {
    this.target = target;

    target.rv_seatList = Utils.findRequiredViewAsType(source, R.id.rv_seatList, "field 'rv_seatList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDressupChild target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_seatList = null;
    target.emptyView = null;
  }
}
