/*
 * Connects the dispatch settings activity to its layout, in the style of a Butter Knife view
 * binding. The constructor looks up the two indicator views and the list view under a root view,
 * stores them in the activity's fields, and gives both indicators click listeners that forward to
 * the activity's onClick. unbind releases all of this, and it may run only once per binding.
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

public class DispatchOrderSetActivity_ViewBinding implements Unbinder {
  private DispatchOrderSetActivity target;

  private View viewListenOpen;

  private View viewListenClose;

  @UiThread
  public DispatchOrderSetActivity_ViewBinding(DispatchOrderSetActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchOrderSetActivity_ViewBinding(final DispatchOrderSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_listen_open, "field 'll_listen_open' and method 'onClick'");
    target.ll_listen_open = Utils.castView(view, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    viewListenOpen = view;
    // The debouncing listener filters out repeated clicks before forwarding, which adds to the
    // isFastClick check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_listen_close, "field 'll_listen_close' and method 'onClick'");
    target.ll_listen_close = Utils.castView(view, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
    viewListenClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DispatchOrderSetActivity target = this.target;
    // A second call to unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.listView = null;

    // Removes the listeners so the views no longer refer back to the activity through the
    // forwarding closures.
    viewListenOpen.setOnClickListener(null);
    viewListenOpen = null;
    viewListenClose.setOnClickListener(null);
    viewListenClose = null;
  }
}
