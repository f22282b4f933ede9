/*
 * Binds the single iv_thumb image of an AdapterGratuityTips row holder from the row view and nulls
 * it on unbind(). A second unbind() throws IllegalStateException because the target reference is
 * cleared first.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterGratuityTips$ViewHolder_ViewBinding implements Unbinder {
  private AdapterGratuityTips.ViewHolder target;

  @UiThread
  public AdapterGratuityTips$ViewHolder_ViewBinding(AdapterGratuityTips.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterGratuityTips.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
  }
}
