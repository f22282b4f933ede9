/*
 * Fills the view fields of an AdapterHomeFoot.ViewHolder from one inflated row and clears them
 * again on unbind. The constructor looks up each id under the given source view with ButterKnife's
 * required-view helpers, which throw when a view is absent or has the wrong type. The holder is
 * kept in target until unbind nulls every field and then the reference itself, so unbind can run
 * only once per binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterHomeFoot$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null means the bindings have been cleared, which is what unbind checks.
   */
  private AdapterHomeFoot.ViewHolder target;

  /**
   * Touches views, so it must run on the UI thread, as with the holder's constructor.
   */
  @UiThread
  public AdapterHomeFoot$ViewHolder_ViewBinding(AdapterHomeFoot.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.im_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Divider is fetched as a plain View, so any view type with this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterHomeFoot.ViewHolder target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // holder alive.
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.iv_official = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_desc = null;
    target.tv_time = null;
    target.divider = null;
  }
}
