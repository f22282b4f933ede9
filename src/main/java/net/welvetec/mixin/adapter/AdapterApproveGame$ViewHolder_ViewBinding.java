/*
 * Binds the category label and the game grid of one AdapterApproveGame row to its ViewHolder, and
 * clears them on unbind. Each lookup throws an exception naming the field when the id is missing
 * or the view has another type.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;

public class AdapterApproveGame$ViewHolder_ViewBinding implements Unbinder {
  private AdapterApproveGame.ViewHolder target;

  @UiThread
  public AdapterApproveGame$ViewHolder_ViewBinding(AdapterApproveGame.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.gv_group = Utils.findRequiredViewAsType(source, R.id.gv_group, "field 'gv_group'", LXGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterApproveGame.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_game_type = null;
    target.gv_group = null;
  }
}
