/*
 * Fills the nine view fields of an AdapterFootList row holder from an inflated row, and clears
 * them on unbind. Construction runs on the UI thread and fails if any id is missing or has the
 * wrong view type. unbind works once, because it nulls target first, so a repeated call throws
 * IllegalStateException instead of clearing again.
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

public class AdapterFootList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterFootList.ViewHolder target;

  @UiThread
  public AdapterFootList$ViewHolder_ViewBinding(AdapterFootList.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The field im_sex is bound to the view with id iv_sex. The names differ, so a rename of
    // either must keep this pairing.
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'im_sex'", ImageView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFootList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer references the row's views after unbinding.
    target.layout = null;
    target.im_head_pic = null;
    target.im_seat = null;
    target.tv_desc = null;
    target.tv_name = null;
    target.im_sex = null;
    target.ll_sex = null;
    target.tv_age = null;
    target.tv_time = null;
  }
}
