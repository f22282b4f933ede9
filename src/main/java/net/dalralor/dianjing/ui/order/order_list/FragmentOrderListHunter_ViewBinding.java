/*
 * Binds the pager and tab-bar views of FragmentOrderListHunter: the constructor finds both by id
 * in the inflated view and stores them in the target's fields, and unbind sets those fields and
 * the binding's own target to null.
 */
package net.dalralor.dianjing.ui.order.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class FragmentOrderListHunter_ViewBinding implements Unbinder {
  private FragmentOrderListHunter target;

  @UiThread
  public FragmentOrderListHunter_ViewBinding(FragmentOrderListHunter target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of another type makes binding fail.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderListHunter target = this.target;
    // The first unbind clears the target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
