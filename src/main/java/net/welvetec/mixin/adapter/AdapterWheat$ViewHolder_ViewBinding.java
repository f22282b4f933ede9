/*
 * Connects an AdapterWheat.ViewHolder to its row layout. It looks up the container, selection
 * mark, avatar and type label by id and stores each in the holder's field, and unbind clears them
 * again. A missing view, or one of the wrong type, makes findRequiredViewAsType throw.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterWheat$ViewHolder_ViewBinding implements Unbinder {
  private AdapterWheat.ViewHolder target;

  @UiThread
  public AdapterWheat$ViewHolder_ViewBinding(AdapterWheat.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterWheat.ViewHolder target = this.target;
    // Only one unbind is allowed, since target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_select = null;
    target.iv_avatar = null;
    target.tv_type = null;
  }
}
