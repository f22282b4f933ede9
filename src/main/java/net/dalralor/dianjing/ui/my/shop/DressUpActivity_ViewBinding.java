/*
 * Binds DressUpActivity's pager and tab layout fields from its layout and nulls them on unbind.
 * The one-argument constructor searches the window's decor view, and a missing or wrongly typed
 * view throws while binding.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class DressUpActivity_ViewBinding implements Unbinder {
  private DressUpActivity target;

  @UiThread
  public DressUpActivity_ViewBinding(DressUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DressUpActivity_ViewBinding(DressUpActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DressUpActivity target = this.target;
    // The first call clears target, so a second call throws; unbind must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
