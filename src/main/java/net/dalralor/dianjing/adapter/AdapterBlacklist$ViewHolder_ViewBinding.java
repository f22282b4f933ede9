/*
 * Wires the seven view fields of AdapterBlacklist.ViewHolder to views looked up by id in a
 * blacklist row, and clears them again on unbind. The constructor fills every field from the given
 * source view. unbind nulls the fields and may run only once, because a second call finds the
 * target already cleared and throws.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterBlacklist$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBlacklist.ViewHolder target;

  @UiThread
  public AdapterBlacklist$ViewHolder_ViewBinding(AdapterBlacklist.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row and to be of the stated class; otherwise it
    // fails with an error naming the quoted field.
    target.btn_moveout = Utils.findRequiredViewAsType(source, R.id.btn_moveout, "field 'btn_moveout'", Button.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    AdapterBlacklist.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_moveout = null;
    target.iv_avatar = null;
    target.tv_userName = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_content = null;
  }
}
