/*
 * Binds the nine views of one room-list row into an AdapterRoomList.ViewHolder and releases them.
 * The constructor finds each view by id in source and stores it in the matching holder field.
 * unbind clears the target reference first and then nulls each field, so a second call fails
 * instead of touching the holder again.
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

public class AdapterRoomList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomList.ViewHolder target;

  @UiThread
  public AdapterRoomList$ViewHolder_ViewBinding(AdapterRoomList.ViewHolder target, View source) {
    this.target = target;

    // Any missing id, or a view of the wrong class, throws here with the field named in the
    // message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_hot_num = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tv_hot_num'", TextView.class);
    // iv_lockup is looked up as a LinearLayout, not an ImageView, so the row layout must declare
    // that id on a LinearLayout or this line throws.
    target.iv_lockup = Utils.findRequiredViewAsType(source, R.id.iv_lockup, "field 'iv_lockup'", LinearLayout.class);
    target.iv_wave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'iv_wave'", ImageView.class);
    target.im_tag_thumb = Utils.findRequiredViewAsType(source, R.id.im_tag_thumb, "field 'im_tag_thumb'", ImageView.class);
    target.im_activity_status = Utils.findRequiredViewAsType(source, R.id.im_activity_status, "field 'im_activity_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_nickname = null;
    target.tv_hot_num = null;
    target.iv_lockup = null;
    target.iv_wave = null;
    target.im_tag_thumb = null;
    target.im_activity_status = null;
  }
}
