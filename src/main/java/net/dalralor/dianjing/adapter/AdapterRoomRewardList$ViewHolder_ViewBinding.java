/*
 * Binds the five view fields of an AdapterRoomRewardList.ViewHolder to the children of one reward
 * row by id and type. It clears them again in unbind, which may run only once per binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRoomRewardList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomRewardList.ViewHolder target;

  @UiThread
  public AdapterRoomRewardList$ViewHolder_ViewBinding(AdapterRoomRewardList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is not the
    // requested class, so binding fails fast on a layout mismatch.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomRewardList.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tv_description = null;
    target.tv_time = null;
    target.iv_gift = null;
    target.tv_total_price = null;
  }
}
