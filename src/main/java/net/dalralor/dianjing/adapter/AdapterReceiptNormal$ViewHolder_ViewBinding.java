/*
 * Binds the four view fields of AdapterReceiptNormal.ViewHolder to widgets under a row view,
 * requiring each id to exist with the expected type, and clears them again in unbind. The two
 * listen toggles are ImageView fields. unbind sets target to null first, so any later unbind call
 * throws instead of clearing twice.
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

public class AdapterReceiptNormal$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  private AdapterReceiptNormal.ViewHolder target;

  @UiThread
  public AdapterReceiptNormal$ViewHolder_ViewBinding(AdapterReceiptNormal.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterReceiptNormal.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_type_desc = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
  }
}
