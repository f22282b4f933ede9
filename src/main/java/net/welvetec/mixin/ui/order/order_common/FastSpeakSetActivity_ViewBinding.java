/*
 * Binds the activity's list view and left image button by looking up each id under a root view and
 * casting it, then clears both on unbind. The one-argument constructor uses the window's decor
 * view as root, so the content view must be set first; a missing or wrongly typed view makes the
 * lookup throw.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * 快捷喊话设置
 */
public class FastSpeakSetActivity_ViewBinding implements Unbinder {
  private FastSpeakSetActivity target;

  @UiThread
  public FastSpeakSetActivity_ViewBinding(FastSpeakSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastSpeakSetActivity_ViewBinding(FastSpeakSetActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastSpeakSetActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btn_left = null;
  }
}
