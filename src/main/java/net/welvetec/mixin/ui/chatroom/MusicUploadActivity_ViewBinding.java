/*
 * Finds tv_upload_url under the given root, which is the decor view when only the activity is
 * passed, and assigns it to MusicUploadActivity. unbind nulls that field and throws if the
 * bindings were already cleared.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MusicUploadActivity_ViewBinding implements Unbinder {
  private MusicUploadActivity target;

  @UiThread
  public MusicUploadActivity_ViewBinding(MusicUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicUploadActivity_ViewBinding(MusicUploadActivity target, View source) {
    this.target = target;

    target.tv_upload_url = Utils.findRequiredViewAsType(source, R.id.tv_upload_url, "field 'tv_upload_url'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_upload_url = null;
  }
}
