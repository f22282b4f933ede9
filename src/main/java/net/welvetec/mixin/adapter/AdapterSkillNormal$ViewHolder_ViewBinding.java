/*
 * Fills each view field of an AdapterSkillNormal.ViewHolder from the row layout, and can clear
 * those fields again. The constructor looks up every id under the given source view and stores the
 * view in the holder. unbind nulls the same eight fields, and it can succeed only once for each
 * binding object.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterSkillNormal$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AdapterSkillNormal.ViewHolder target;

  @UiThread
  public AdapterSkillNormal$ViewHolder_ViewBinding(AdapterSkillNormal.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent under source or the
    // view is not of the given class. The layout must therefore contain all eight ids with
    // matching view types.
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_handle_num = Utils.findRequiredViewAsType(source, R.id.tv_handle_num, "field 'tv_handle_num'", TextView.class);
    target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_act_title = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tv_act_title'", TextView.class);
    target.ll_skill_set = Utils.findRequiredViewAsType(source, R.id.ll_skill_set, "field 'll_skill_set'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSkillNormal.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tv_title = null;
    target.tv_type_desc = null;
    target.tv_handle_num = null;
    target.tv_star = null;
    target.tv_price = null;
    target.tv_act_title = null;
    target.ll_skill_set = null;
  }
}
