/*
 * Links RoomCenterActivity's viewpager and tabers fields to the views with ids R.id.viewpager and
 * R.id.tabers, looked up in the given root view or, by default, in the window's decor view. Each
 * lookup is required and type-checked. unbind sets both fields to null and throws
 * IllegalStateException if it is called a second time.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class RoomCenterActivity_ViewBinding implements Unbinder {
  private RoomCenterActivity target;

  @UiThread
  public RoomCenterActivity_ViewBinding(RoomCenterActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomCenterActivity_ViewBinding(RoomCenterActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.viewpager = null;
    target.tabers = null;
  }
}
