/*
 * Binds the ten avatar and text fields of the order-team row holder to views looked up by id in an
 * inflated row, and clears them again on unbind. The constructor does every lookup at once, so a
 * row layout missing any of these ids fails as soon as the holder is built. unbind works only
 * once: it drops its target reference before clearing, and a second call throws
 * IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterOrderTeamList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, so null means the bindings were already
   * cleared.
   */
  private AdapterOrderTeamList.ViewHolder target;

  @UiThread
  public AdapterOrderTeamList$ViewHolder_ViewBinding(AdapterOrderTeamList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView, and the
    // quoted field name is used in that error message.
    target.im_player_1 = Utils.findRequiredViewAsType(source, R.id.im_player_1, "field 'im_player_1'", ImageView.class);
    target.im_player_2 = Utils.findRequiredViewAsType(source, R.id.im_player_2, "field 'im_player_2'", ImageView.class);
    target.im_player_3 = Utils.findRequiredViewAsType(source, R.id.im_player_3, "field 'im_player_3'", ImageView.class);
    target.im_player_4 = Utils.findRequiredViewAsType(source, R.id.im_player_4, "field 'im_player_4'", ImageView.class);
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_order_statue = Utils.findRequiredViewAsType(source, R.id.tv_order_statue, "field 'tv_order_statue'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_game_service = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_game_service'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterOrderTeamList.ViewHolder target = this.target;
    // Copying to a local and nulling the field first makes any repeated unbind call hit this check
    // instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_player_1 = null;
    target.im_player_2 = null;
    target.im_player_3 = null;
    target.im_player_4 = null;
    target.im_head_pic = null;
    target.tv_order_statue = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_game_service = null;
    target.tv_order_price = null;
  }
}
