/*
 * Butter Knife binding for RobOrderSetActivity. It fills the two toggle images and the list, and
 * routes clicks on those images and on btn_sure to target.onClick through debouncing listeners. It
 * keeps each clickable view so unbind can remove its listener after clearing the activity fields.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class RobOrderSetActivity_ViewBinding implements Unbinder {
  private RobOrderSetActivity target;

  private View llListenOpenView;

  private View llListenCloseView;

  private View sureButtonView;

  @UiThread
  public RobOrderSetActivity_ViewBinding(RobOrderSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobOrderSetActivity_ViewBinding(final RobOrderSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.ll_listen_open, "field 'll_listen_open' and method 'onClick'");
    target.ll_listen_open = Utils.castView(view, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    llListenOpenView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession across the
    // bound views. This works alongside the ClickUtils check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_listen_close, "field 'll_listen_close' and method 'onClick'");
    target.ll_listen_close = Utils.castView(view, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
    llListenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
    // btn_sure has no field in the activity, so only its listener is set, and the view is kept
    // solely so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobOrderSetActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.listView = null;

    // The anonymous listeners capture target, so they are removed to stop the views keeping the
    // activity reachable.
    llListenOpenView.setOnClickListener(null);
    llListenOpenView = null;
    llListenCloseView.setOnClickListener(null);
    llListenCloseView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
  }
}
