/*
 * Links the nine view fields of an AdapterSkillFeatureRv.ViewHolder, including the clickable
 * RelativeLayout row, to views found by id, and later sets them back to null. The holder
 * constructor calls ButterKnife.bind, which builds this object once for each created holder.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterSkillFeatureRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; it becomes null once unbind has run.
   */
  private AdapterSkillFeatureRv.ViewHolder target;

  @UiThread
  public AdapterSkillFeatureRv$ViewHolder_ViewBinding(AdapterSkillFeatureRv.ViewHolder target,
      View source) {
    this.target = target;

    // ll_item must be a RelativeLayout, matching the holder's declared type. Any missing id or
    // wrong type throws with the quoted field name in the message.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    target.iv_status_ing = Utils.findRequiredViewAsType(source, R.id.iv_status_ing, "field 'iv_status_ing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Releases the view references. The first call nulls target, so a repeated unbind throws
    // rather than passing silently.
    AdapterSkillFeatureRv.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.tv_title = null;
    target.tv_type_desc = null;
    target.tv_price = null;
    target.tv_order_num = null;
    target.tv_star_desc = null;
    target.tv_content = null;
    target.iv_down = null;
    target.iv_status_ing = null;
  }
}
