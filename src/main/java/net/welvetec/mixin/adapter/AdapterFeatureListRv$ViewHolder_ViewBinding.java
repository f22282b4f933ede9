/*
 * Connects each field of an AdapterFeatureListRv.ViewHolder to its view inside an inflated row,
 * looked up by resource id, and later clears those fields again. The constructor does all the
 * lookups at once. unbind drops every reference and can succeed only once per binding. Each lookup
 * is given a field description that is used in the error raised when a view is missing or has the
 * wrong type.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XRoundImageView;

public class AdapterFeatureListRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind checks this field to detect a second call.
   */
  private AdapterFeatureListRv.ViewHolder target;

  @UiThread
  public AdapterFeatureListRv$ViewHolder_ViewBinding(AdapterFeatureListRv.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the given
    // class, so a layout change that removes one of these ids fails while the holder is being
    // built.
    target.ll_feature_info = Utils.findRequiredViewAsType(source, R.id.ll_feature_info, "field 'll_feature_info'", LinearLayout.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", XRoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
    target.tv_star_text = Utils.findRequiredViewAsType(source, R.id.tv_star_text, "field 'tv_star_text'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_unit_desc = Utils.findRequiredViewAsType(source, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
    target.tv_rob_num = Utils.findRequiredViewAsType(source, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
    target.tv_feature_desc = Utils.findRequiredViewAsType(source, R.id.tv_feature_desc, "field 'tv_feature_desc'", TextView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    // divider is stored as a plain View, so its lookup checks only that the view exists, not its
    // type.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFeatureListRv.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the holder's fields, so the check above
    // catches any later call.
    this.target = null;

    // Each field is set to null so the holder no longer points to the row's views.
    target.ll_feature_info = null;
    target.ll_sex = null;
    target.ll_vip = null;
    target.iv_sex = null;
    target.iv_official = null;
    target.iv_vip = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_nickname = null;
    target.tv_age = null;
    target.tv_star = null;
    target.tv_star_text = null;
    target.tv_price = null;
    target.tv_unit_desc = null;
    target.tv_rob_num = null;
    target.tv_feature_desc = null;
    target.tv_vip = null;
    target.divider = null;
  }
}
