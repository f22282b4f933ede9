/*
 * Binds MessageImSetActivity's two switch image views by id from a view tree and clears them in
 * unbind. The short constructor binds against the window's decor view, so the layout must be set
 * first. A missing id or a non-ImageView at that id fails binding at once.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class MessageImSetActivity_ViewBinding implements Unbinder {
  private MessageImSetActivity target;

  @UiThread
  public MessageImSetActivity_ViewBinding(MessageImSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageImSetActivity_ViewBinding(MessageImSetActivity target, View source) {
    this.target = target;

    target.im_switch_stranger = Utils.findRequiredViewAsType(source, R.id.im_switch_stranger, "field 'im_switch_stranger'", ImageView.class);
    target.im_switch_chat = Utils.findRequiredViewAsType(source, R.id.im_switch_chat, "field 'im_switch_chat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageImSetActivity target = this.target;
    // A repeated unbind throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both fields leaves the activity with no reference to the switch views.
    target.im_switch_stranger = null;
    target.im_switch_chat = null;
  }
}
