/*
 * Binds the ten view fields of an AdapterGameHallList row holder from the row view and releases
 * them on unbind(). The constructor is marked @UiThread, so it belongs on the main thread.
 * unbind() is @CallSuper, so any override must call this version.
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

public class AdapterGameHallList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterGameHallList.ViewHolder target;

  @UiThread
  public AdapterGameHallList$ViewHolder_ViewBinding(AdapterGameHallList.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_hot_num = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tv_hot_num'", TextView.class);
    // iv_lockup is looked up as a LinearLayout, not an ImageView, so the layout's view with that
    // id must be a LinearLayout or this lookup fails.
    target.iv_lockup = Utils.findRequiredViewAsType(source, R.id.iv_lockup, "field 'iv_lockup'", LinearLayout.class);
    target.iv_wave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'iv_wave'", ImageView.class);
    // The four views iv_avatar0 to iv_avatar3 are bound separately from iv_avatar and are later
    // filled together from a card's avatars array.
    target.iv_avatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'iv_avatar0'", ImageView.class);
    target.iv_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'iv_avatar1'", ImageView.class);
    target.iv_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'iv_avatar2'", ImageView.class);
    target.iv_avatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'iv_avatar3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterGameHallList.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_hot_num = null;
    target.iv_lockup = null;
    target.iv_wave = null;
    target.iv_avatar0 = null;
    target.iv_avatar1 = null;
    target.iv_avatar2 = null;
    target.iv_avatar3 = null;
  }
}
