/*
 * Binds the game-type heading and the game grid of an approve-game row to
 * AdapterApproveGame.ViewHolder, and releases them in unbind. Both lookups are required. unbind
 * throws if it is called a second time.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;

public class AdapterApproveGame$ViewHolder_ViewBinding implements Unbinder {
  private AdapterApproveGame.ViewHolder target;

  @UiThread
  public AdapterApproveGame$ViewHolder_ViewBinding(AdapterApproveGame.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    // gv_group has to be an LXGridView in the layout. A view of another class makes this required
    // lookup throw.
    target.gv_group = Utils.findRequiredViewAsType(source, R.id.gv_group, "field 'gv_group'", LXGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterApproveGame.ViewHolder target = this.target;
    // Nulling target before clearing the fields is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_game_type = null;
    target.gv_group = null;
  }
}
