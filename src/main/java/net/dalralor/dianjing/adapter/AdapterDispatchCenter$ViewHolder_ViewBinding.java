/*
 * Binds the six views of one dispatch row into AdapterDispatchCenter.ViewHolder and clears them
 * again. The constructor finds each id under the given source view and writes it straight into the
 * holder's package-private fields. unbind() nulls those fields again and may run only once.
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

public class AdapterDispatchCenter$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDispatchCenter.ViewHolder target;

  @UiThread
  public AdapterDispatchCenter$ViewHolder_ViewBinding(AdapterDispatchCenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these ids fails here, when the row is built, rather than on first use.
    target.im_order_game = Utils.findRequiredViewAsType(source, R.id.im_order_game, "field 'im_order_game'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_order_give = Utils.findRequiredViewAsType(source, R.id.tv_order_give, "field 'tv_order_give'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDispatchCenter.ViewHolder target = this.target;
    // A second unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_order_game = null;
    target.tv_title = null;
    target.tv_sex = null;
    target.tv_order_note = null;
    target.tv_time = null;
    target.tv_order_give = null;
  }
}
