/*
 * Binds DispatchOrderSetActivity's three view fields under a root view and attaches ButterKnife's
 * DebouncingOnClickListener to both icons, which forwards each click to target.onClick. The two
 * clickable views are kept in view2131755353 and view2131755354 so that unbind can remove their
 * listeners as well as clear the fields.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXListView;

public class DispatchOrderSetActivity_ViewBinding implements Unbinder {
  private DispatchOrderSetActivity target;

  private View view2131755353;

  private View view2131755354;

  @UiThread
  public DispatchOrderSetActivity_ViewBinding(DispatchOrderSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchOrderSetActivity_ViewBinding(final DispatchOrderSetActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; a missing view or wrong type throws with
    // this description.
    view = Utils.findRequiredView(source, R.id.ll_listen_open, "field 'll_listen_open' and method 'onClick'");
    target.ll_listen_open = Utils.castView(view, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    view2131755353 = view;
    // The debouncing listener and ClickUtils.isFastClick in onClick both filter rapid taps before
    // a request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_listen_close, "field 'll_listen_close' and method 'onClick'");
    target.ll_listen_close = Utils.castView(view, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
    view2131755354 = view;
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
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.listView = null;

    // The listeners are removed so the views no longer call into the activity after unbinding.
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755354.setOnClickListener(null);
    view2131755354 = null;
  }
}
