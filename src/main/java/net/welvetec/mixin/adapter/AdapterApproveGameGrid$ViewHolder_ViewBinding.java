/*
 * Binds the icon, score label, status overlay and title of one AdapterApproveGameGrid cell to its
 * ViewHolder, and clears them on unbind. A missing or mistyped view makes the lookup throw an
 * exception naming the field.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterApproveGameGrid$ViewHolder_ViewBinding implements Unbinder {
  private AdapterApproveGameGrid.ViewHolder target;

  @UiThread
  public AdapterApproveGameGrid$ViewHolder_ViewBinding(AdapterApproveGameGrid.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_type_score = Utils.findRequiredViewAsType(source, R.id.tv_type_score, "field 'tv_type_score'", TextView.class);
    // rl_status_ing must be a RelativeLayout in the cell layout, to match the holder field's type.
    target.rl_status_ing = Utils.findRequiredViewAsType(source, R.id.rl_status_ing, "field 'rl_status_ing'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterApproveGameGrid.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target before clearing the four fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_type_score = null;
    target.rl_status_ing = null;
    target.tv_name = null;
  }
}
