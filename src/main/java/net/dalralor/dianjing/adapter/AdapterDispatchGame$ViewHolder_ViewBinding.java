/*
 * Binds the two views of one game row into AdapterDispatchGame.ViewHolder, the server label and
 * the switch icon, and clears them again in unbind().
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

public class AdapterDispatchGame$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDispatchGame.ViewHolder target;

  @UiThread
  public AdapterDispatchGame$ViewHolder_ViewBinding(AdapterDispatchGame.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if either id is absent from the row layout or has another view type.
    target.tv_set_server = Utils.findRequiredViewAsType(source, R.id.tv_set_server, "field 'tv_set_server'", TextView.class);
    target.im_switch = Utils.findRequiredViewAsType(source, R.id.im_switch, "field 'im_switch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDispatchGame.ViewHolder target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_set_server = null;
    target.im_switch = null;
  }
}
