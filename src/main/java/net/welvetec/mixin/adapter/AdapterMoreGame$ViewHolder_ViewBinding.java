/*
 * Binds the three views of an AdapterMoreGame row holder by id, and clears them again on unbind.
 * The constructor must run before unbind, and unbind works only once: a second call finds target
 * null and throws IllegalStateException.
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

public class AdapterMoreGame$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMoreGame.ViewHolder target;

  @UiThread
  public AdapterMoreGame$ViewHolder_ViewBinding(AdapterMoreGame.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from the source view, so the row layout must
    // contain all three ids.
    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.gv_group = Utils.findRequiredViewAsType(source, R.id.gv_group, "field 'gv_group'", LXGridView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMoreGame.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_game_type = null;
    target.gv_group = null;
    target.divider = null;
  }
}
