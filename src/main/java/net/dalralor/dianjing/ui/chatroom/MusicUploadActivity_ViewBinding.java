/*
 * Butter Knife binding for MusicUploadActivity: it finds the URL TextView in the decor view,
 * assigns it to tv_upload_url, and clears it again in unbind.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class MusicUploadActivity_ViewBinding implements Unbinder {
  private MusicUploadActivity target;

  @UiThread
  public MusicUploadActivity_ViewBinding(MusicUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws if tv_upload_url is missing from the layout or is not a TextView.
   */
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
