/*
 * Fills the ten view fields of an AdapterGameHallList card holder from an inflated card, and
 * clears them again on unbind. Each lookup checks both presence and type, so a layout change that
 * drops an id or changes a view's class fails when the holder is built, not at first use. unbind
 * may run once: it nulls target before clearing the fields, so a second call throws
 * IllegalStateException.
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
    // iv_lockup is looked up as a LinearLayout, matching its field type.
    target.iv_lockup = Utils.findRequiredViewAsType(source, R.id.iv_lockup, "field 'iv_lockup'", LinearLayout.class);
    target.iv_wave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'iv_wave'", ImageView.class);
    target.iv_avatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'iv_avatar0'", ImageView.class);
    target.iv_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'iv_avatar1'", ImageView.class);
    target.iv_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'iv_avatar2'", ImageView.class);
    target.iv_avatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'iv_avatar3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterGameHallList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the card's views.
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
