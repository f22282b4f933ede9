/*
 * Wires the five views of one room-manager row into an AdapterRoomManagerList.ViewHolder and
 * clears them again. The constructor finds each view by id in source and stores it in the holder.
 * unbind nulls the target first and then each field, so a second call throws.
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

public class AdapterRoomManagerList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomManagerList.ViewHolder target;

  @UiThread
  public AdapterRoomManagerList$ViewHolder_ViewBinding(AdapterRoomManagerList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another class, naming
    // the field in the message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomManagerList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_identity = null;
  }
}
