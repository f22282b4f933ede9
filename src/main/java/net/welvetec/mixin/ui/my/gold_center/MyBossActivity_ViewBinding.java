/*
 * Binds the pager and tab strip of the boss-list screen into the activity's fields by id and
 * clears them on unbind. The one-argument constructor searches the window's decor view, so the
 * layout must be set first. A missing id or a view of the wrong type makes the lookup throw, and a
 * second unbind throws because target is already null.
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

public class MyBossActivity_ViewBinding implements Unbinder {
  private MyBossActivity target;

  @UiThread
  public MyBossActivity_ViewBinding(MyBossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBossActivity_ViewBinding(MyBossActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBossActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
