/*
 * Binds the four radio views of VideoSetActivity's layout to its fields and clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root, and unbind may run
 * only once.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

public class VideoSetActivity_ViewBinding implements Unbinder {
  private VideoSetActivity target;

  @UiThread
  public VideoSetActivity_ViewBinding(VideoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSetActivity_ViewBinding(VideoSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout that drops any of these ids fails here at bind time.
    target.pay_group = Utils.findRequiredViewAsType(source, R.id.pay_group, "field 'pay_group'", PayRadioGroup.class);
    target.pay_check_both = Utils.findRequiredViewAsType(source, R.id.pay_check_both, "field 'pay_check_both'", PayRadioPurified.class);
    target.pay_check_wifi = Utils.findRequiredViewAsType(source, R.id.pay_check_wifi, "field 'pay_check_wifi'", PayRadioPurified.class);
    target.pay_check_close = Utils.findRequiredViewAsType(source, R.id.pay_check_close, "field 'pay_check_close'", PayRadioPurified.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSetActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_group = null;
    target.pay_check_both = null;
    target.pay_check_wifi = null;
    target.pay_check_close = null;
  }
}
