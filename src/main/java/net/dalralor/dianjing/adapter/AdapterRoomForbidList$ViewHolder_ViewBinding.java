/*
 * Wires the five views of one forbidden-user row into an AdapterRoomForbidList.ViewHolder and
 * clears them again. The constructor looks up each view by id in the row and assigns it to the
 * holder field. unbind drops the target and nulls those fields, and it may be called only once per
 * binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRoomForbidList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRoomForbidList.ViewHolder target;

  @UiThread
  public AdapterRoomForbidList$ViewHolder_ViewBinding(AdapterRoomForbidList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted string names the field in that error.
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
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_forbid_at = null;
  }
}
