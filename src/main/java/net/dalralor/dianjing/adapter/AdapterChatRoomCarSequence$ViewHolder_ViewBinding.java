/*
 * Binds the four child views of an AdapterChatRoomCarSequence.ViewHolder by resource id and clears
 * them again on unbind, in ButterKnife's Unbinder form. The constructor fills the holder's fields
 * from the given root view; unbind nulls them and may be called only once.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterChatRoomCarSequence$ViewHolder_ViewBinding implements Unbinder {
  private AdapterChatRoomCarSequence.ViewHolder target;

  @UiThread
  public AdapterChatRoomCarSequence$ViewHolder_ViewBinding(AdapterChatRoomCarSequence.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message if the id is missing
    // from the layout or its view is not the expected class.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
    target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterChatRoomCarSequence.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so a repeated unbind is detected by the check
    // above.
    this.target = null;

    target.rl_item = null;
    target.im_head = null;
    target.im_seat = null;
    target.tv_nickname = null;
  }
}
