/*
 * Binds FragmentDressupChild's grid and empty view from the fragment's inflated view and sets them
 * to null on unbind. Both lookups are required, so a layout missing either id throws when binding.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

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
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_seatList = null;
    target.emptyView = null;
  }
}
