/*
 * Fills the nine view fields of AdapterMyBossList.ViewHolder from one inflated row in a single
 * pass, and clears them again in unbind, which works only once.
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

public class AdapterMyBossList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null after unbind, which the guard there relies on.
   */
  private AdapterMyBossList.ViewHolder target;

  /**
   * Each lookup searches only within source, the row view. A layout missing any listed id makes
   * construction throw with that field's description.
   */
  @UiThread
  public AdapterMyBossList$ViewHolder_ViewBinding(AdapterMyBossList.ViewHolder target,
      View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.tv_recently_order = Utils.findRequiredViewAsType(source, R.id.tv_recently_order, "field 'tv_recently_order'", TextView.class);
    target.tv_recently_time = Utils.findRequiredViewAsType(source, R.id.tv_recently_time, "field 'tv_recently_time'", TextView.class);
    // view_division_line is typed as plain View, so only its presence is checked.
    target.view_division_line = Utils.findRequiredView(source, R.id.view_division_line, "field 'view_division_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMyBossList.ViewHolder target = this.target;
    // A repeated unbind fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so later calls hit the guard above.
    this.target = null;

    target.ll_item = null;
    target.iv_avatar = null;
    target.iv_seat = null;
    target.tv_name = null;
    target.tv_order_num = null;
    target.tv_chat = null;
    target.tv_recently_order = null;
    target.tv_recently_time = null;
    target.view_division_line = null;
  }
}
