/*
 * Binds the three views of an AdapterReceiptFeature.ViewHolder from an inflated row, and clears
 * them again on unbind. A second unbind call throws.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterReceiptFeature$ViewHolder_ViewBinding implements Unbinder {
  private AdapterReceiptFeature.ViewHolder target;

  @UiThread
  public AdapterReceiptFeature$ViewHolder_ViewBinding(AdapterReceiptFeature.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The ll_listen ids are looked up as ImageView, so the layout must declare image views there
    // or binding fails.
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so each binding can be released only once.
    AdapterReceiptFeature.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
  }
}
