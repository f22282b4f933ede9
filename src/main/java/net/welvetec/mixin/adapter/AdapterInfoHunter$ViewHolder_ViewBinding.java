/*
 * Fills the view fields of an AdapterInfoHunter row holder from an inflated row view, and clears
 * them again later. The constructor runs when the holder's constructor calls ButterKnife.bind. It
 * looks up ten views by id. unbind nulls the same ten fields and drops the target, so each binding
 * can be unbound only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class AdapterInfoHunter$ViewHolder_ViewBinding implements Unbinder {
  private AdapterInfoHunter.ViewHolder target;

  @UiThread
  public AdapterInfoHunter$ViewHolder_ViewBinding(AdapterInfoHunter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, or if the view found is not of the
    // given class. The quoted field name goes into that error message. All ten ids must therefore
    // exist in the row layout.
    target.im_thumb = Utils.findRequiredViewAsType(source, R.id.im_thumb, "field 'im_thumb'", LXCustomRoundAngleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_server_desc = Utils.findRequiredViewAsType(source, R.id.tv_server_desc, "field 'tv_server_desc'", TextView.class);
    target.tv_title_type = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tv_title_type'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_send_order = Utils.findRequiredViewAsType(source, R.id.tv_send_order, "field 'tv_send_order'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.ll_item_all = Utils.findRequiredViewAsType(source, R.id.ll_item_all, "field 'll_item_all'", LinearLayout.class);
    target.ll_line = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'll_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterInfoHunter.ViewHolder target = this.target;
    // Setting target to null before the fields are cleared makes a second unbind call fail here
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_thumb = null;
    target.tv_title = null;
    target.tv_server_desc = null;
    target.tv_title_type = null;
    target.tv_unit = null;
    target.tv_price = null;
    target.tv_send_order = null;
    target.tv_discount = null;
    target.ll_item_all = null;
    target.ll_line = null;
  }
}
