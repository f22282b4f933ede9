/*
 * Finds the error message text and the cancel text in the layout and stores them in
 * ErrorActivity's fields. unbind() nulls both fields and the held activity.
 */
package net.welvetec.mixin.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ErrorActivity_ViewBinding implements Unbinder {
  private ErrorActivity target;

  @UiThread
  public ErrorActivity_ViewBinding(ErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorActivity_ViewBinding(ErrorActivity target, View source) {
    this.target = target;

    target.tv_error_message = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'tv_error_message'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorActivity target = this.target;
    // Calling unbind() twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_error_message = null;
    target.tv_cancel = null;
  }
}
