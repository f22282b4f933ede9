/*
 * Binds the five image fields of the photo-card holder (delete, add, photo, video-play overlay and
 * video thumbnail) to views found by id in an inflated card, and clears them on unbind. Lookups
 * happen in the constructor, and a second unbind throws IllegalStateException because the target
 * is nulled first.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterPhotoCard$ViewHolder_ViewBinding implements Unbinder {
  private AdapterPhotoCard.ViewHolder target;

  @UiThread
  public AdapterPhotoCard$ViewHolder_ViewBinding(AdapterPhotoCard.ViewHolder target,
      View source) {
    this.target = target;

    // Throws right away if the card layout lacks this id or the view is not an ImageView.
    target.im_delete = Utils.findRequiredViewAsType(source, R.id.im_delete, "field 'im_delete'", ImageView.class);
    target.im_photo_add = Utils.findRequiredViewAsType(source, R.id.im_photo_add, "field 'im_photo_add'", ImageView.class);
    target.im_photo = Utils.findRequiredViewAsType(source, R.id.im_photo, "field 'im_photo'", ImageView.class);
    target.im_video_play = Utils.findRequiredViewAsType(source, R.id.im_video_play, "field 'im_video_play'", ImageView.class);
    target.im_video = Utils.findRequiredViewAsType(source, R.id.im_video, "field 'im_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPhotoCard.ViewHolder target = this.target;
    // Reached by any repeated unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_delete = null;
    target.im_photo_add = null;
    target.im_photo = null;
    target.im_video_play = null;
    target.im_video = null;
  }
}
