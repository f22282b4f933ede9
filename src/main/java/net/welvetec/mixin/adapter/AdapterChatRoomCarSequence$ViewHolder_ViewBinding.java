/*
 * Binds the four view fields of AdapterChatRoomCarSequence.ViewHolder by id from a row view, and
 * unbind() nulls them again.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterChatRoomCarSequence$ViewHolder_ViewBinding implements Unbinder {
  private AdapterChatRoomCarSequence.ViewHolder target;

  @UiThread
  public AdapterChatRoomCarSequence$ViewHolder_ViewBinding(AdapterChatRoomCarSequence.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the stated class under that id; the quoted field name is
    // used in the error raised when it fails.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
    target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterChatRoomCarSequence.ViewHolder target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.im_head = null;
    target.im_seat = null;
    target.tv_nickname = null;
  }
}
