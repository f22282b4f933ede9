/*
 * Binds FindBossActivity's viewpager and tabers fields to their views by id, and clears them again
 * on unbind.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class FindBossActivity_ViewBinding implements Unbinder {
  private FindBossActivity target;

  @UiThread
  public FindBossActivity_ViewBinding(FindBossActivity target) {
    // With no view given, lookups run in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindBossActivity_ViewBinding(FindBossActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindBossActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
