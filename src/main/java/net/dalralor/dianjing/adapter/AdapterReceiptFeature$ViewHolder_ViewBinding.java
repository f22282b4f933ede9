/*
 * Binds the three view fields of AdapterReceiptFeature.ViewHolder to widgets under a row view and
 * clears them on unbind. The two listen toggles are looked up as ImageView, so those ids must name
 * image views in the layout. A second unbind throws because target is already null.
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

public class AdapterReceiptFeature$ViewHolder_ViewBinding implements Unbinder {
  private AdapterReceiptFeature.ViewHolder target;

  @UiThread
  public AdapterReceiptFeature$ViewHolder_ViewBinding(AdapterReceiptFeature.ViewHolder target,
      View source) {
    this.target = target;

    // Each id is required; a missing one throws during binding.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterReceiptFeature.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
  }
}
