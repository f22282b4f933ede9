/*
 * Looks up the pager and the tab strip in DressUpActivity's view tree and stores them in its
 * fields, throwing if either id is missing or has the wrong type. unbind nulls both fields and
 * throws if called a second time. No click listeners are attached here.
 */
package net.welvetec.mixin.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class DressUpActivity_ViewBinding implements Unbinder {
  private DressUpActivity target;

  @UiThread
  public DressUpActivity_ViewBinding(DressUpActivity target) {
    // Searches from the decor view, so the content view must be set before binding, or the lookups
    // throw.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
