/*
 * Finds the log and creation-time TextViews of an AdapterRoomLogsList row by id for the holder,
 * and clears them in unbind. A missing id or a non-TextView view makes the constructor throw. A
 * second unbind throws IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterRoomLogsList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomLogsList.ViewHolder target;

  @UiThread
  public AdapterRoomLogsList$ViewHolder_ViewBinding(AdapterRoomLogsList.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_log = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tv_log'", TextView.class);
    target.tv_created_at = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tv_created_at'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomLogsList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what lets the check above detect a repeated call.
    this.target = null;

    target.tv_log = null;
    target.tv_created_at = null;
  }
}
