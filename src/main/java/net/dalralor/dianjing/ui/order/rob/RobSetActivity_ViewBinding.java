/*
 * Butter Knife binding for RobSetActivity. The constructor finds im_switch_voice in the given view
 * tree (the window's decor view by default) and stores it in the activity field; unbind clears
 * that field.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class RobSetActivity_ViewBinding implements Unbinder {
  private RobSetActivity target;

  @UiThread
  public RobSetActivity_ViewBinding(RobSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobSetActivity_ViewBinding(RobSetActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or is not an ImageView.
    target.im_switch_voice = Utils.findRequiredViewAsType(source, R.id.im_switch_voice, "field 'im_switch_voice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobSetActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_switch_voice = null;
  }
}
