/*
 * Binds the eight view fields of an AdapterRoomUserList.ViewHolder to the children of one member
 * row, looking each up by id and casting to its declared type. unbind detaches the holder and
 * nulls every field, and a repeated call throws.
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

public class AdapterRoomUserList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, which marks the binding as spent.
   */
  private AdapterRoomUserList.ViewHolder target;

  @UiThread
  public AdapterRoomUserList$ViewHolder_ViewBinding(AdapterRoomUserList.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or wrong view class under source raises an exception naming the quoted field,
    // so the row layout must provide all eight ids.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.iv_guard = Utils.findRequiredViewAsType(source, R.id.iv_guard, "field 'iv_guard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomUserList.ViewHolder target = this.target;
    // The null check makes unbind single-use: the second call throws instead of nulling fields on
    // an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tv_order = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_identity = null;
    target.iv_noble = null;
    target.iv_guard = null;
  }
}
