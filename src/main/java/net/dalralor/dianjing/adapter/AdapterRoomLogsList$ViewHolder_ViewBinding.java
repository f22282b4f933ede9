/*
 * Binds the two text views of one room-log row into an AdapterRoomLogsList.ViewHolder by id.
 * unbind nulls them and the target, so it works once per binding and throws on any later call.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRoomLogsList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomLogsList.ViewHolder target;

  @UiThread
  public AdapterRoomLogsList$ViewHolder_ViewBinding(AdapterRoomLogsList.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_log is missing or is not a TextView, naming the field in the message.
    target.tv_log = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tv_log'", TextView.class);
    target.tv_created_at = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tv_created_at'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomLogsList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_log = null;
    target.tv_created_at = null;
  }
}
