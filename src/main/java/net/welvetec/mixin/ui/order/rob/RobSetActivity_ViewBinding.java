/*
 * Connects RobSetActivity to its layout by looking up the voice switch image and storing it in the
 * activity's field. unbind() later drops that field and the held activity.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class RobSetActivity_ViewBinding implements Unbinder {
  private RobSetActivity target;

  @UiThread
  public RobSetActivity_ViewBinding(RobSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobSetActivity_ViewBinding(RobSetActivity target, View source) {
    this.target = target;

    target.im_switch_voice = Utils.findRequiredViewAsType(source, R.id.im_switch_voice, "field 'im_switch_voice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobSetActivity target = this.target;
    // A second unbind() on the same binding throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_switch_voice = null;
  }
}
