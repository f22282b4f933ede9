/*
 * Binds the eight view fields of AdapterRoomUserList.ViewHolder to the child views of one member
 * row, and clears them again. The constructor looks up each resource id under source and stores
 * the view on the holder; ButterKnife's findRequiredViewAsType fails if a view is missing or is
 * not of the declared widget type. unbind nulls the same fields and drops the target, so calling
 * unbind a second time throws.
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

public class AdapterRoomUserList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private AdapterRoomUserList.ViewHolder target;

  @UiThread
  public AdapterRoomUserList$ViewHolder_ViewBinding(AdapterRoomUserList.ViewHolder target, View source) {
    this.target = target;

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
    // Read into a local first so the fields can still be cleared after this.target is set to null.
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
