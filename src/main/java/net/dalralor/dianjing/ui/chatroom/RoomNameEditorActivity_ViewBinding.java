/*
 * Binds the five layout views of RoomNameEditorActivity into its fields and clears them again on
 * unbind.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class RoomNameEditorActivity_ViewBinding implements Unbinder {
  private RoomNameEditorActivity target;

  @UiThread
  public RoomNameEditorActivity_ViewBinding(RoomNameEditorActivity target) {
    // The lookup starts from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNameEditorActivity_ViewBinding(RoomNameEditorActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, so a missing ID or a wrong view class
    // fails here rather than later.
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
    // The second call to unbind throws IllegalStateException, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_single = null;
    target.ed_single = null;
    target.ll_multiple = null;
    target.ed_multiple = null;
    target.tv_input_size = null;
  }
}
