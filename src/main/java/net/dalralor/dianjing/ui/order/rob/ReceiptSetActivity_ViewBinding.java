/*
 * Connects ReceiptSetActivity's annotated fields and its click method to views found under a root
 * view, and undoes that in unbind. Both switch images get a DebouncingOnClickListener that
 * forwards to target.onClick, and the two lists are looked up by id and cast to LXListView. Each
 * lookup fails fast if the layout lacks the id.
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

public class ReceiptSetActivity_ViewBinding implements Unbinder {
  private ReceiptSetActivity target;

  /**
   * The two view fields are kept only so unbind can detach the click listeners from these views.
   */
  private View view2131755353;

  private View view2131755354;

  @UiThread
  public ReceiptSetActivity_ViewBinding(ReceiptSetActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptSetActivity_ViewBinding(final ReceiptSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and the method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ll_listen_open, "field 'll_listen_open' and method 'onClick'");
    target.ll_listen_open = Utils.castView(view, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    view2131755353 = view;
    // Debouncing drops repeated clicks that arrive before the first one has been handled.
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
    target.lv_normal = Utils.findRequiredViewAsType(source, R.id.lv_normal, "field 'lv_normal'", LXListView.class);
    target.lv_feature = Utils.findRequiredViewAsType(source, R.id.lv_feature, "field 'lv_feature'", LXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptSetActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.lv_normal = null;
    target.lv_feature = null;

    // Listeners are removed so these views no longer call into the activity.
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755354.setOnClickListener(null);
    view2131755354 = null;
  }
}
