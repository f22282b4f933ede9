/*
 * Connects the three view fields of an AdapterDispatchGame.ViewHolder to a game row's views, and
 * clears them in unbind. unbind can run only once.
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

public class AdapterDispatchGame$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDispatchGame.ViewHolder target;

  @UiThread
  public AdapterDispatchGame$ViewHolder_ViewBinding(AdapterDispatchGame.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_set_server = Utils.findRequiredViewAsType(source, R.id.tv_set_server, "field 'tv_set_server'", TextView.class);
    target.im_switch = Utils.findRequiredViewAsType(source, R.id.im_switch, "field 'im_switch'", ImageView.class);
    // The divider is looked up as a plain View, so no cast is needed, but the lookup still fails
    // if the id is absent.
    target.view_division_line = Utils.findRequiredView(source, R.id.view_division_line, "field 'view_division_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDispatchGame.ViewHolder target = this.target;
    // Null means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_set_server = null;
    target.im_switch = null;
    target.view_division_line = null;
  }
}
