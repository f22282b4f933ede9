/*
 * Binds the four views of an AdapterNobleRv row holder by id from the inflated row and clears them
 * again on unbind. Each lookup is required and cast to the field's declared type.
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

public class AdapterNobleRv$ViewHolder_ViewBinding implements Unbinder {
  private AdapterNobleRv.ViewHolder target;

  @UiThread
  public AdapterNobleRv$ViewHolder_ViewBinding(AdapterNobleRv.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so a
    // layout change fails at bind time.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.im_thumb = Utils.findRequiredViewAsType(source, R.id.im_thumb, "field 'im_thumb'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_give = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'tv_give'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterNobleRv.ViewHolder target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are nulled, so the already-cleared check
    // stays valid.
    this.target = null;

    target.ll_item = null;
    target.im_thumb = null;
    target.tv_price = null;
    target.tv_give = null;
  }
}
