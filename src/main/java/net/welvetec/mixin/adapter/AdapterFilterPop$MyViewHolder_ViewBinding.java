/*
 * Attaches the filter row's TextView to an AdapterFilterPop.MyViewHolder and detaches it again:
 * the constructor finds R.id.tv_filter_text in the source view and stores it on the holder, and
 * unbind nulls both that field and the held target.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterFilterPop$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterFilterPop.MyViewHolder target;

  @UiThread
  public AdapterFilterPop$MyViewHolder_ViewBinding(AdapterFilterPop.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_filter_text = Utils.findRequiredViewAsType(source, R.id.tv_filter_text, "field 'tv_filter_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFilterPop.MyViewHolder target = this.target;
    // Unbinding twice is an error, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_filter_text = null;
  }
}
