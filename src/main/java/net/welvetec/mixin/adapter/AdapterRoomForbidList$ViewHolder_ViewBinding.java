/*
 * Looks up the five child views of an AdapterRoomForbidList row by resource id and stores them in
 * the holder's fields, then clears them in unbind. The constructor throws if any id is missing
 * from the row layout or the view has a different type. A second unbind throws
 * IllegalStateException because target is already null.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterRoomForbidList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomForbidList.ViewHolder target;

  @UiThread
  public AdapterRoomForbidList$ViewHolder_ViewBinding(AdapterRoomForbidList.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_forbid_at = Utils.findRequiredViewAsType(source, R.id.tv_forbid_at, "field 'tv_forbid_at'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomForbidList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail at the check above.
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_forbid_at = null;
  }
}
