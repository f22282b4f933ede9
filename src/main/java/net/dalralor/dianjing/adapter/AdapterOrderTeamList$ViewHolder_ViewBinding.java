/*
 * Connects the ten views of a team-order row to the fields of AdapterOrderTeamList.ViewHolder, and
 * later disconnects them. The constructor finds each view by id in the row with ButterKnife's
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind
 * nulls every field. unbind may be called only once.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterOrderTeamList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set to null on unbind so a repeated call can be detected.
   */
  private AdapterOrderTeamList.ViewHolder target;

  @UiThread
  public AdapterOrderTeamList$ViewHolder_ViewBinding(AdapterOrderTeamList.ViewHolder target,
      View source) {
    this.target = target;

    // The four player image views are looked up here; every row layout must contain all of them,
    // or the lookup throws.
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
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the holder's hold on the row's views.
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
