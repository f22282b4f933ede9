/*
 * Wires DialogForceLogout's cancel button to its onClick method through ButterKnife, and unbind
 * removes that wiring. The one-argument constructor searches the activity window's decor view, so
 * it must run after setContentView has inflated the layout.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class DialogForceLogout_ViewBinding implements Unbinder {
  private DialogForceLogout target;

  /**
   * Holds the cancel button only so unbind can detach its listener.
   */
  private View view2131756185;

  @UiThread
  public DialogForceLogout_ViewBinding(DialogForceLogout target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogForceLogout_ViewBinding(final DialogForceLogout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_dialog_cancel_only, and the quoted text
    // names this binding in that error.
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel_only, "method 'onClick'");
    view2131756185 = view;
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
    // unbind can succeed only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131756185.setOnClickListener(null);
    view2131756185 = null;
  }
}
