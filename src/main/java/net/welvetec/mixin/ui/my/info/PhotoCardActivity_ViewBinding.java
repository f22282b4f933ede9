/*
 * Binds the three views the photo wall activity uses. The constructors look each required view up
 * in the given root, by default the window's decor view, cast it and assign it to the activity
 * field. unbind nulls those fields and clears the target, so a second call throws.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PhotoCardActivity_ViewBinding implements Unbinder {
  private PhotoCardActivity target;

  @UiThread
  public PhotoCardActivity_ViewBinding(PhotoCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCardActivity_ViewBinding(PhotoCardActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCardActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.tv_edit = null;
    target.btn_left = null;
  }
}
