/*
 * Binds the eight view fields of an AdapterRoomRankingGuardList.ViewHolder to the matching ids in
 * a ranking row, then later clears them. The constructor looks each id up inside the given row
 * view and casts it, so the layout must provide every one. unbind nulls the same fields and drops
 * the target; a second call throws because the target is already gone.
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

public class AdapterRoomRankingGuardList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomRankingGuardList.ViewHolder target;

  /**
   * Must run on the UI thread. A missing or wrongly typed view throws here, with the field named
   * in the message.
   */
  @UiThread
  public AdapterRoomRankingGuardList$ViewHolder_ViewBinding(AdapterRoomRankingGuardList.ViewHolder target,
      View view) {
    this.target = target;

    target.iv_ranking = Utils.findRequiredViewAsType(view, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(view, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.ll_list_data = Utils.findRequiredViewAsType(view, R.id.ll_list_data, "field 'll_list_data'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(view, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(view, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomRankingGuardList.ViewHolder target = this.target;
    // Rejects a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding holds nothing afterwards.
    this.target = null;

    target.iv_ranking = null;
    target.tv_ranking = null;
    target.ll_list_data = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_guard_desc = null;
    target.tv_value = null;
    target.tv_no_data = null;
  }
}
