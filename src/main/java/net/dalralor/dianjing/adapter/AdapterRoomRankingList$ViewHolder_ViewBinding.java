/*
 * Wires the eleven view fields of an AdapterRoomRankingList.ViewHolder to the child views of one
 * inflated ranking row, and later releases them. The constructor looks up each id under the source
 * view and casts it to the field's declared type. unbind drops the holder reference and nulls
 * every field, so the row's views are no longer reachable through that holder.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRoomRankingList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled in; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private AdapterRoomRankingList.ViewHolder target;

  @UiThread
  public AdapterRoomRankingList$ViewHolder_ViewBinding(AdapterRoomRankingList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // under source or the view is not of the given class, so every id here must exist in the row
    // layout with a matching type.
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", FrameLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomRankingList.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the guard above trips on any later call
    // even though the local copy is still used below.
    this.target = null;

    target.tv_ranking = null;
    target.ll_data = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_badge = null;
    target.iv_noble = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_value = null;
    target.tv_no_data = null;
  }
}
