/*
 * Binds the four child views of a chat-room search row to the fields of
 * AdapterSchChatRoomList.ViewHolder when constructed, and nulls those fields again in unbind. The
 * holder's fields stay null until this constructor has run.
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

public class AdapterSchChatRoomList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSchChatRoomList.ViewHolder target;

  @UiThread
  public AdapterSchChatRoomList$ViewHolder_ViewBinding(AdapterSchChatRoomList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.im_tag_thumb = Utils.findRequiredViewAsType(source, R.id.im_tag_thumb, "field 'im_tag_thumb'", ImageView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSchChatRoomList.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_title = null;
    target.im_tag_thumb = null;
    target.tv_id = null;
  }
}
