/*
 * Wires the ten annotated views of ActivityNewGift: the constructor finds each by id under a root
 * view and assigns it to the matching field, and unbind nulls them all so the activity no longer
 * holds its views. Each lookup fails at once if the view is absent or of another type, so the
 * layout must contain every id.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityNewGift_ViewBinding implements Unbinder {
  private ActivityNewGift target;

  @UiThread
  public ActivityNewGift_ViewBinding(ActivityNewGift target) {
    // Without an explicit root, the search covers the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNewGift_ViewBinding(ActivityNewGift target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the lookup fails.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.im_gift_one = Utils.findRequiredViewAsType(source, R.id.im_gift_one, "field 'im_gift_one'", ImageView.class);
    target.im_gift_two = Utils.findRequiredViewAsType(source, R.id.im_gift_two, "field 'im_gift_two'", ImageView.class);
    target.im_gift_three = Utils.findRequiredViewAsType(source, R.id.im_gift_three, "field 'im_gift_three'", ImageView.class);
    target.tv_gift_one = Utils.findRequiredViewAsType(source, R.id.tv_gift_one, "field 'tv_gift_one'", TextView.class);
    target.tv_gift_two = Utils.findRequiredViewAsType(source, R.id.tv_gift_two, "field 'tv_gift_two'", TextView.class);
    target.tv_gift_three = Utils.findRequiredViewAsType(source, R.id.tv_gift_three, "field 'tv_gift_three'", TextView.class);
    // The three RelativeLayout containers are what initView shows or hides to match the number of
    // prizes.
    target.rl_gift_one = Utils.findRequiredViewAsType(source, R.id.rl_gift_one, "field 'rl_gift_one'", RelativeLayout.class);
    target.rl_gift_two = Utils.findRequiredViewAsType(source, R.id.rl_gift_two, "field 'rl_gift_two'", RelativeLayout.class);
    target.rl_gift_three = Utils.findRequiredViewAsType(source, R.id.rl_gift_three, "field 'rl_gift_three'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewGift target = this.target;
    // Unbinding twice throws; target is cleared before the fields, so a repeat call is caught
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
