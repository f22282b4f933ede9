/*
 * Binds the seven view fields of GoldApplyAvatarActivity by id, and each view must exist and have
 * the declared type. unbind nulls those fields and can only run once.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class GoldApplyAvatarActivity_ViewBinding implements Unbinder {
  private GoldApplyAvatarActivity target;

  @UiThread
  public GoldApplyAvatarActivity_ViewBinding(GoldApplyAvatarActivity target) {
    // With no source view given, the views are looked up in the window's decor view, so binding
    // must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldApplyAvatarActivity_ViewBinding(GoldApplyAvatarActivity target, View source) {
    this.target = target;

    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    target.im_add = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'im_add'", ImageView.class);
    target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", LXCustomRoundAngleImageView.class);
    target.tv_num_info = Utils.findRequiredViewAsType(source, R.id.tv_num_info, "field 'tv_num_info'", TextView.class);
    target.tv_status_avatar = Utils.findRequiredViewAsType(source, R.id.tv_status_avatar, "field 'tv_status_avatar'", TextView.class);
    target.tv_status_info = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tv_status_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldApplyAvatarActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_sure = null;
    target.ll_status = null;
    target.im_add = null;
    target.im_avatar = null;
    target.tv_num_info = null;
    target.tv_status_avatar = null;
    target.tv_status_info = null;
  }
}
