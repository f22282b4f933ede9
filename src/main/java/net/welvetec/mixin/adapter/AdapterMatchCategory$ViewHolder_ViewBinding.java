/*
 * Connects the three views of a match-category cell to AdapterMatchCategory.ViewHolder by resource
 * id, and clears them in unbind. Each lookup fails at bind time if its id is missing or the view
 * has another type. unbind nulls the holder reference first, so it can run only once.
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

public class AdapterMatchCategory$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private AdapterMatchCategory.ViewHolder target;

  @UiThread
  public AdapterMatchCategory$ViewHolder_ViewBinding(AdapterMatchCategory.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMatchCategory.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_thumb = null;
    target.tv_title = null;
  }
}
