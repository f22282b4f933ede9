/*
 * Binds the four image views of an AdapterPhotoCard row by resource id and releases them again:
 * the constructor fills the holder's fields, and unbind clears them.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterPhotoCard$ViewHolder_ViewBinding implements Unbinder {
  private AdapterPhotoCard.ViewHolder target;

  @UiThread
  public AdapterPhotoCard$ViewHolder_ViewBinding(AdapterPhotoCard.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the inflated row lacks the id or the view there is not an ImageView,
    // so the row layout and these fields must stay in step.
    target.im_delete = Utils.findRequiredViewAsType(source, R.id.im_delete, "field 'im_delete'", ImageView.class);
    target.im_photo = Utils.findRequiredViewAsType(source, R.id.im_photo, "field 'im_photo'", ImageView.class);
    target.im_video_play = Utils.findRequiredViewAsType(source, R.id.im_video_play, "field 'im_video_play'", ImageView.class);
    target.im_video = Utils.findRequiredViewAsType(source, R.id.im_video, "field 'im_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPhotoCard.ViewHolder target = this.target;
    // unbind works only once; a second call fails here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_delete = null;
    target.im_photo = null;
    target.im_video_play = null;
    target.im_video = null;
  }
}
