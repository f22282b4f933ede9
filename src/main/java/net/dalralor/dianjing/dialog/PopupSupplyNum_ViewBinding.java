/*
 * Binds PopupSupplyNum's dismiss frame and ed_input field and routes clicks on dismiss and
 * tv_input_send to its onClick. The one-argument constructor uses the window decor view as the
 * lookup root. unbind clears both fields and detaches both listeners, and throws if called a
 * second time.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PopupSupplyNum_ViewBinding implements Unbinder {
  private PopupSupplyNum target;

  /**
   * Kept so unbind can detach the dismiss listener.
   */
  private View view2131757497;

  /**
   * Kept so unbind can detach the send-button listener.
   */
  private View view2131757493;

  @UiThread
  public PopupSupplyNum_ViewBinding(PopupSupplyNum target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSupplyNum_ViewBinding(final PopupSupplyNum target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FrameLayout.class);
    view2131757497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
    // tv_input_send has no field on the target; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.tv_input_send, "method 'onClick'");
    view2131757493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupSupplyNum target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.ed_input = null;

    // Detaching the listeners stops the views from keeping the target reachable.
    view2131757497.setOnClickListener(null);
    view2131757497 = null;
    view2131757493.setOnClickListener(null);
    view2131757493 = null;
  }
}
