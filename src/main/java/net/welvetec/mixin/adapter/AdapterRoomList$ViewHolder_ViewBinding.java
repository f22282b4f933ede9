/*
 * Wires the ten child views of an AdapterRoomList row from the row view into the holder, and nulls
 * them again in unbind. They are a CardView root, several ImageViews and TextViews, and a
 * LinearLayout. Each lookup throws if its id is missing or the view is of another class, so every
 * id must exist in the row layout with the listed type. unbind works once; a second call finds
 * target null and throws IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterRoomList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomList.ViewHolder target;

  @UiThread
  public AdapterRoomList$ViewHolder_ViewBinding(AdapterRoomList.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", CardView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_hot_num = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tv_hot_num'", TextView.class);
    // iv_lockup is looked up as a LinearLayout, not an ImageView, so the view with this id in the
    // row layout must be a LinearLayout.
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
    // Clearing target before the fields makes any later unbind fail at the null check.
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_hot_num = null;
    target.iv_lockup = null;
    target.iv_wave = null;
    target.im_tag_thumb = null;
    target.im_activity_status = null;
  }
}
