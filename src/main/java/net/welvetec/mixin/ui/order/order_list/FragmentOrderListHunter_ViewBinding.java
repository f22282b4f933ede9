/*
 * Finds the viewpager and tabers views of a FragmentOrderListHunter by id in its root view,
 * failing if either is missing or of another type. unbind sets both fields back to null.
 */
package net.welvetec.mixin.ui.order.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class FragmentOrderListHunter_ViewBinding implements Unbinder {
  private FragmentOrderListHunter target;

  @UiThread
  public FragmentOrderListHunter_ViewBinding(FragmentOrderListHunter target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderListHunter target = this.target;
    // Nulling target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
