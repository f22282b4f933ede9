/*
 * Binds RelationActivity's viewpager and tabers fields to the views with those ids under a root
 * view, by default the window's decor view, and sets both back to null in unbind. Each lookup is
 * required, so a missing view or one of another class fails at bind time instead of leaving a null
 * field.
 */
package net.dalralor.dianjing.ui.my.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class RelationActivity_ViewBinding implements Unbinder {
  private RelationActivity target;

  @UiThread
  public RelationActivity_ViewBinding(RelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelationActivity_ViewBinding(RelationActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
