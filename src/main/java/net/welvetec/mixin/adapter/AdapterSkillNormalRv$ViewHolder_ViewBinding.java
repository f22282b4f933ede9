/*
 * Connects each view field of an AdapterSkillNormalRv.ViewHolder to the matching child of the card
 * layout, and later releases them. The constructor runs one required, type-checked lookup per id
 * under source and stores the result in the holder. unbind sets all eleven of those fields back to
 * null and marks the binding as used up.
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

public class AdapterSkillNormalRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the only reference this object keeps to the holder. unbind clears it.
   */
  private AdapterSkillNormalRv.ViewHolder target;

  @UiThread
  public AdapterSkillNormalRv$ViewHolder_ViewBinding(AdapterSkillNormalRv.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the field named in the message, when the id is missing under source
    // or the view cannot be treated as the given class. Every one of the eleven ids must therefore
    // exist in the layout with a compatible view type.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", RelativeLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.iv_game_thumb = Utils.findRequiredViewAsType(source, R.id.iv_game_thumb, "field 'iv_game_thumb'", ImageView.class);
    target.tv_game = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tv_game'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_give = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'tv_give'", TextView.class);
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSkillNormalRv.ViewHolder target = this.target;
    // target is cleared before the fields, so any later unbind throws here and each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.rl_top = null;
    target.ll_bottom = null;
    target.iv_game_thumb = null;
    target.tv_game = null;
    target.tv_type_desc = null;
    target.tv_price = null;
    target.tv_give = null;
    target.tv_order_num = null;
    target.tv_star_desc = null;
    target.iv_down = null;
  }
}
