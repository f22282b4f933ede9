/*
 * Binds the tv_operation TextView of one row view to a room manager list row holder and clears it
 * again in unbind(); binding throws if the row layout lacks that id or the view there is not a
 * TextView.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupRoomManager$AdapterRoomManager$ViewHolder_ViewBinding implements Unbinder {
  private PopupRoomManager.AdapterRoomManager.ViewHolder target;

  @UiThread
  public PopupRoomManager$AdapterRoomManager$ViewHolder_ViewBinding(
      PopupRoomManager.AdapterRoomManager.ViewHolder target, View source) {
    this.target = target;

    target.tv_operation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'tv_operation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupRoomManager.AdapterRoomManager.ViewHolder target = this.target;
    // A second unbind() throws, since the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_operation = null;
  }
}
