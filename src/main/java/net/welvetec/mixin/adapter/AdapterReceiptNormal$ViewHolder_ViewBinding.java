/*
 * Binds the five views of an AdapterReceiptNormal.ViewHolder from an inflated row, and nulls them
 * on unbind. unbind throws if the binding was already released.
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

public class AdapterReceiptNormal$ViewHolder_ViewBinding implements Unbinder {
  private AdapterReceiptNormal.ViewHolder target;

  @UiThread
  public AdapterReceiptNormal$ViewHolder_ViewBinding(AdapterReceiptNormal.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
    // The divider is fetched as a plain View, so no class check applies to it. The other four
    // lookups fail if the view has a different type.
    target.view_division_line = Utils.findRequiredView(source, R.id.view_division_line, "field 'view_division_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind sees null and throws.
    AdapterReceiptNormal.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_type_desc = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.view_division_line = null;
  }
}
