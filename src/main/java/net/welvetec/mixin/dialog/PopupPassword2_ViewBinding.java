/*
 * Connects PopupPassword2's views and click handler to the inflated layout, and detaches them
 * again. The constructor looks up each required view by id and stores it in the target's fields.
 * It also wires both dismiss views to target.onClick through debouncing listeners. unbind nulls
 * those fields and listeners and may be called only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.PwdKeyboardView;

public class PopupPassword2_ViewBinding implements Unbinder {
  private PopupPassword2 target;

  /**
   * Kept so unbind can remove this listener.
   */
  private View view2131755687;

  private View view2131756049;

  @UiThread
  public PopupPassword2_ViewBinding(PopupPassword2 target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupPassword2_ViewBinding(final PopupPassword2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tv_pass1 = Utils.findRequiredViewAsType(source, R.id.tv_pass1, "field 'tv_pass1'", TextView.class);
    target.tv_pass2 = Utils.findRequiredViewAsType(source, R.id.tv_pass2, "field 'tv_pass2'", TextView.class);
    target.tv_pass3 = Utils.findRequiredViewAsType(source, R.id.tv_pass3, "field 'tv_pass3'", TextView.class);
    target.tv_pass4 = Utils.findRequiredViewAsType(source, R.id.tv_pass4, "field 'tv_pass4'", TextView.class);
    target.tv_pass_fall = Utils.findRequiredViewAsType(source, R.id.tv_pass_fall, "field 'tv_pass_fall'", TextView.class);
    target.key_board = Utils.findRequiredViewAsType(source, R.id.key_board, "field 'key_board'", PwdKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755687 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131756049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupPassword2 target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pass1 = null;
    target.tv_pass2 = null;
    target.tv_pass3 = null;
    target.tv_pass4 = null;
    target.tv_pass_fall = null;
    target.key_board = null;

    view2131755687.setOnClickListener(null);
    view2131755687 = null;
    view2131756049.setOnClickListener(null);
    view2131756049 = null;
  }
}
