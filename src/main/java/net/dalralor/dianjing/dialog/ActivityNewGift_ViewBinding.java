/*
 * Binds the ten views of ActivityNewGift: it looks up each id under a root view and casts it into
 * the matching field. unbind later nulls those fields and allows only one unbind per binding.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class ActivityNewGift_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private ActivityNewGift target;

  @UiThread
  public ActivityNewGift_ViewBinding(ActivityNewGift target) {
    // Uses the window's decor view as the search root, so the activity's content must be set first
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNewGift_ViewBinding(ActivityNewGift target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field in the quoted text if the id is missing
    // or the view has another type. The binding therefore never leaves a field silently null.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.im_gift_one = Utils.findRequiredViewAsType(source, R.id.im_gift_one, "field 'im_gift_one'", ImageView.class);
    target.im_gift_two = Utils.findRequiredViewAsType(source, R.id.im_gift_two, "field 'im_gift_two'", ImageView.class);
    target.im_gift_three = Utils.findRequiredViewAsType(source, R.id.im_gift_three, "field 'im_gift_three'", ImageView.class);
    target.tv_gift_one = Utils.findRequiredViewAsType(source, R.id.tv_gift_one, "field 'tv_gift_one'", TextView.class);
    target.tv_gift_two = Utils.findRequiredViewAsType(source, R.id.tv_gift_two, "field 'tv_gift_two'", TextView.class);
    target.tv_gift_three = Utils.findRequiredViewAsType(source, R.id.tv_gift_three, "field 'tv_gift_three'", TextView.class);
    target.rl_gift_one = Utils.findRequiredViewAsType(source, R.id.rl_gift_one, "field 'rl_gift_one'", RelativeLayout.class);
    target.rl_gift_two = Utils.findRequiredViewAsType(source, R.id.rl_gift_two, "field 'rl_gift_two'", RelativeLayout.class);
    target.rl_gift_three = Utils.findRequiredViewAsType(source, R.id.rl_gift_three, "field 'rl_gift_three'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewGift target = this.target;
    // A second unbind on the same binding throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    // Nulling each view field drops the activity's references to its views.
    target.tv_description = null;
    target.im_gift_one = null;
    target.im_gift_two = null;
    target.im_gift_three = null;
    target.tv_gift_one = null;
    target.tv_gift_two = null;
    target.tv_gift_three = null;
    target.rl_gift_one = null;
    target.rl_gift_two = null;
    target.rl_gift_three = null;
  }
}
