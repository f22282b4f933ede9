/*
 * Binds the list view, the left image button and the mode switch image into FastSpeakSetActivity's
 * fields by id, and fails at bind time if the layout lacks any of them. unbind clears those fields
 * and the target, and throws if it is called a second time.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class FastSpeakSetActivity_ViewBinding implements Unbinder {
  private FastSpeakSetActivity target;

  @UiThread
  public FastSpeakSetActivity_ViewBinding(FastSpeakSetActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastSpeakSetActivity_ViewBinding(FastSpeakSetActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.im_switch = Utils.findRequiredViewAsType(source, R.id.im_switch, "field 'im_switch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastSpeakSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btn_left = null;
    target.im_switch = null;
  }
}
