/*
 * Wires the ten view fields of AdapterChatCarList.ViewHolder to views found by id in a car-list
 * row, and nulls them all on unbind. The holder is kept in target between the two calls. unbind
 * clears it first, so a second call throws instead of clearing twice.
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

public class AdapterChatCarList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterChatCarList.ViewHolder target;

  @UiThread
  public AdapterChatCarList$ViewHolder_ViewBinding(AdapterChatCarList.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup demands that the id exists in the row and has the given type; otherwise an
    // error naming the quoted field is raised. A layout missing any of these ten views therefore
    // fails at bind time rather than later, when the view is used.
    target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
    target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
    target.tv_car_title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tv_car_title'", TextView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.tv_car_captain = Utils.findRequiredViewAsType(source, R.id.tv_car_captain, "field 'tv_car_captain'", TextView.class);
    target.tv_car_quit = Utils.findRequiredViewAsType(source, R.id.tv_car_quit, "field 'tv_car_quit'", TextView.class);
    target.tv_car_join = Utils.findRequiredViewAsType(source, R.id.tv_car_join, "field 'tv_car_join'", TextView.class);
    target.tv_car_drive = Utils.findRequiredViewAsType(source, R.id.tv_car_drive, "field 'tv_car_drive'", TextView.class);
    target.tv_car_dismiss = Utils.findRequiredViewAsType(source, R.id.tv_car_dismiss, "field 'tv_car_dismiss'", TextView.class);
    target.tv_car_already_drive = Utils.findRequiredViewAsType(source, R.id.tv_car_already_drive, "field 'tv_car_already_drive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    AdapterChatCarList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_avatar = null;
    target.im_seat = null;
    target.tv_car_title = null;
    target.tv_car_num = null;
    target.tv_car_captain = null;
    target.tv_car_quit = null;
    target.tv_car_join = null;
    target.tv_car_drive = null;
    target.tv_car_dismiss = null;
    target.tv_car_already_drive = null;
  }
}
