/*
 * Binds the activity's five view fields to views looked up by id, using the window's decor view as
 * the root when no source view is given. findRequiredViewAsType returns each view cast to the
 * field type, with the field name passed for error reporting. unbind nulls those same fields and
 * clears its own target reference.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class RoomNameEditorActivity_ViewBinding implements Unbinder {
  private RoomNameEditorActivity target;

  @UiThread
  public RoomNameEditorActivity_ViewBinding(RoomNameEditorActivity target) {
    // Delegates with the decor view, so every bound id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNameEditorActivity_ViewBinding(RoomNameEditorActivity target, View source) {
    this.target = target;

    target.ll_single = Utils.findRequiredViewAsType(source, R.id.ll_single, "field 'll_single'", LinearLayout.class);
    target.ed_single = Utils.findRequiredViewAsType(source, R.id.ed_single, "field 'ed_single'", EditText.class);
    target.ll_multiple = Utils.findRequiredViewAsType(source, R.id.ll_multiple, "field 'll_multiple'", RelativeLayout.class);
    target.ed_multiple = Utils.findRequiredViewAsType(source, R.id.ed_multiple, "field 'ed_multiple'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNameEditorActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_single = null;
    target.ed_single = null;
    target.ll_multiple = null;
    target.ed_multiple = null;
    target.tv_input_size = null;
  }
}
