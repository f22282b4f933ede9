/*
 * Binds the dismiss frame and input field of PopupSupplyNum and sends clicks on the dismiss frame
 * and the send button to its onClick; unbind nulls the fields and removes both listeners. The send
 * button is bound only for its click and gets no field in the target.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupSupplyNum_ViewBinding implements Unbinder {
  private PopupSupplyNum target;

  /**
   * Kept here because unbind nulls target.dismiss before it removes this view's listener.
   */
  private View dismissClick;

  private View sendClick;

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
    dismissClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
    // Only the click is required for this id, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.tv_input_send, "method 'onClick'");
    sendClick = view;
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
    // A second unbind throws instead of touching listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.ed_input = null;

    dismissClick.setOnClickListener(null);
    dismissClick = null;
    sendClick.setOnClickListener(null);
    sendClick = null;
  }
}
