/*
 * Looks up the upload screen's preview image, add button and change label by id into
 * UploadFirstPicActivity's fields, and clears them on unbind. The one-argument constructor
 * searches the activity's window decor view. Each lookup fails at once if the id is absent or
 * belongs to another view type. unbind clears the stored target first, so a second call throws
 * IllegalStateException.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class UploadFirstPicActivity_ViewBinding implements Unbinder {
  private UploadFirstPicActivity target;

  @UiThread
  public UploadFirstPicActivity_ViewBinding(UploadFirstPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFirstPicActivity_ViewBinding(UploadFirstPicActivity target, View source) {
    this.target = target;

    target.im_show = Utils.findRequiredViewAsType(source, R.id.im_show, "field 'im_show'", ImageView.class);
    target.im_add = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'im_add'", ImageView.class);
    target.tv_im_change = Utils.findRequiredViewAsType(source, R.id.tv_im_change, "field 'tv_im_change'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFirstPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_show = null;
    target.im_add = null;
    target.tv_im_change = null;
  }
}
