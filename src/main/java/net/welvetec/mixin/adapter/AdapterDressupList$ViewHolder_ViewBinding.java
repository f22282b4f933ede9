/*
 * Binds every view field of AdapterDressupList.ViewHolder by looking each id up under the given
 * source view, casting the typed ones to their widget class. Every lookup is a required one, so
 * binding fails when an id is absent from the item layout. unbind is the only way back: it clears
 * all the same fields and can run once per binding.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterDressupList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null then doubles as the marker that the bindings are
   * already cleared.
   */
  private AdapterDressupList.ViewHolder target;

  @UiThread
  public AdapterDressupList$ViewHolder_ViewBinding(AdapterDressupList.ViewHolder target, View source) {
    this.target = target;

    // The description string is what ButterKnife puts in its error message when a required view is
    // missing or of the wrong type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ll_seat = Utils.findRequiredViewAsType(source, R.id.ll_seat, "field 'll_seat'", RelativeLayout.class);
    target.iv_mount = Utils.findRequiredViewAsType(source, R.id.iv_mount, "field 'iv_mount'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    // border and divider are bound as plain View, so no cast is involved for these two.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDressupList.ViewHolder target = this.target;
    // The field is read into a local and nulled before the views are cleared, so a second unbind
    // call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference held by the holder is dropped so it no longer keeps the inflated views
    // reachable.
    target.layout = null;
    target.ll_seat = null;
    target.iv_mount = null;
    target.iv_avatar = null;
    target.iv_seat = null;
    target.tv_price = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.iv_status = null;
    target.iv_tag = null;
    target.border = null;
    target.divider = null;
  }
}
