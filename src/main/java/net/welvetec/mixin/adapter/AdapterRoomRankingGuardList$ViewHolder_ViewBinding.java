/*
 * Binds the eight views of a guard-ranking row into the fields of
 * AdapterRoomRankingGuardList.ViewHolder, and later clears them. The constructor looks up each id
 * under the inflated row and casts it to the field's type. unbind sets the same fields back to
 * null. Each binding can be unbound once only, and only after the constructor has stored its
 * holder.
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

public class AdapterRoomRankingGuardList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private AdapterRoomRankingGuardList.ViewHolder target;

  @UiThread
  public AdapterRoomRankingGuardList$ViewHolder_ViewBinding(AdapterRoomRankingGuardList.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view is
    // of another class. The quoted field name is used in that error message.
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.ll_list_data = Utils.findRequiredViewAsType(source, R.id.ll_list_data, "field 'll_list_data'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomRankingGuardList.ViewHolder target = this.target;
    // A repeated call finds target already null and fails with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
