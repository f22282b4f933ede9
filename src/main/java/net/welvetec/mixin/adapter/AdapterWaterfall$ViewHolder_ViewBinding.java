/*
 * Binds the eight views of an AdapterWaterfall.ViewHolder by id and clears them again on unbind.
 * The constructor fills each annotated field from the row view. unbind nulls the target and every
 * field, so the holder no longer refers to those views.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterWaterfall$ViewHolder_ViewBinding implements Unbinder {
  private AdapterWaterfall.ViewHolder target;

  @UiThread
  public AdapterWaterfall$ViewHolder_ViewBinding(AdapterWaterfall.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.layout_left = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layout_left'", LinearLayout.class);
    target.bg_left = Utils.findRequiredViewAsType(source, R.id.bg_left, "field 'bg_left'", FrameLayout.class);
    target.iv_thumb_left = Utils.findRequiredViewAsType(source, R.id.iv_thumb_left, "field 'iv_thumb_left'", ImageView.class);
    target.tv_num_left = Utils.findRequiredViewAsType(source, R.id.tv_num_left, "field 'tv_num_left'", TextView.class);
    target.layout_right = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layout_right'", LinearLayout.class);
    target.bg_right = Utils.findRequiredViewAsType(source, R.id.bg_right, "field 'bg_right'", FrameLayout.class);
    target.iv_thumb_right = Utils.findRequiredViewAsType(source, R.id.iv_thumb_right, "field 'iv_thumb_right'", ImageView.class);
    target.tv_num_right = Utils.findRequiredViewAsType(source, R.id.tv_num_right, "field 'tv_num_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterWaterfall.ViewHolder target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_left = null;
    target.bg_left = null;
    target.iv_thumb_left = null;
    target.tv_num_left = null;
    target.layout_right = null;
    target.bg_right = null;
    target.iv_thumb_right = null;
    target.tv_num_right = null;
  }
}
