/*
 * Connects the invite-row holder's five widget fields to the views of one inflated row, and
 * releases them. The constructor finds each view by id, requiring it to exist with the given type,
 * and stores it in the holder. unbind nulls the same fields and the holder reference, so a second
 * call throws.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterInviteList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterInviteList.ViewHolder target;

  @UiThread
  public AdapterInviteList$ViewHolder_ViewBinding(AdapterInviteList.ViewHolder target,
      View source) {
    this.target = target;

    target.im_sex = Utils.findRequiredViewAsType(source, R.id.im_sex, "field 'im_sex'", ImageView.class);
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterInviteList.ViewHolder target = this.target;
    // A repeated unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_sex = null;
    target.im_head_pic = null;
    target.tv_signature = null;
    target.tv_name = null;
    target.tv_invite = null;
  }
}
