/*
 * Looks up the thirteen TextViews of one order row inside a given row view and stores them in the
 * matching fields of an AdapterRobCenter.ViewHolder, then clears those fields again on unbind. The
 * constructor must run before unbind, and unbind may run only once for each binding, because a
 * second call finds the target already gone and throws.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRobCenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled; set to null by unbind, which marks the binding as cleared.
   */
  private AdapterRobCenter.ViewHolder target;

  @UiThread
  public AdapterRobCenter$ViewHolder_ViewBinding(AdapterRobCenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, if the row layout lacks the id
    // or the view there is not a TextView, so a layout change surfaces here rather than at first
    // use.
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_order_mode = Utils.findRequiredViewAsType(source, R.id.tv_order_mode, "field 'tv_order_mode'", TextView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_order_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tv_order_desc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
    target.tv_order_rob = Utils.findRequiredViewAsType(source, R.id.tv_order_rob, "field 'tv_order_rob'", TextView.class);
    target.tv_order_activity_1 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_1, "field 'tv_order_activity_1'", TextView.class);
    target.tv_order_activity_2 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_2, "field 'tv_order_activity_2'", TextView.class);
    target.tv_order_activity_3 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_3, "field 'tv_order_activity_3'", TextView.class);
    target.tv_order_activity_4 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_4, "field 'tv_order_activity_4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRobCenter.ViewHolder target = this.target;
    // A second unbind call lands here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that a later unbind call sees null and stops at
    // the check above.
    this.target = null;

    target.tv_order_type = null;
    target.tv_order_mode = null;
    target.tv_order_title = null;
    target.tv_order_desc = null;
    target.tv_price = null;
    target.tv_nick_name = null;
    target.tv_server_time = null;
    target.tv_order_note = null;
    target.tv_order_rob = null;
    target.tv_order_activity_1 = null;
    target.tv_order_activity_2 = null;
    target.tv_order_activity_3 = null;
    target.tv_order_activity_4 = null;
  }
}
