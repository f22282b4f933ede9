/*
 * Connects DialogGuideAppraise's cancel and confirm buttons to its single onClick through
 * ButterKnife debouncing listeners. Each button is kept so unbind can detach it. The one-argument
 * constructor looks the buttons up in the window's decor view, so the layout must already be set.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class DialogGuideAppraise_ViewBinding implements Unbinder {
  private DialogGuideAppraise target;

  /**
   * Cancel button, held only for unbind.
   */
  private View view2131756183;

  /**
   * Confirm button, held only for unbind.
   */
  private View view2131756189;

  @UiThread
  public DialogGuideAppraise_ViewBinding(DialogGuideAppraise target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGuideAppraise_ViewBinding(final DialogGuideAppraise target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "method 'onClick'");
    view2131756183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view is reused for the second button, and the field above keeps the first one for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_dialog_sure, "method 'onClick'");
    view2131756189 = view;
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
    // A repeated unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131756183.setOnClickListener(null);
    view2131756183 = null;
    view2131756189.setOnClickListener(null);
    view2131756189 = null;
  }
}
