/*
 * Binds DialogMakeMoney's three clickable views. Each one is looked up in the window's decor view
 * (or a given root), gets a debouncing listener that forwards to target.onClick, and is kept in a
 * field so unbind can detach it. unbind may run only once; a second call throws because target is
 * already null.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class DialogMakeMoney_ViewBinding implements Unbinder {
  private DialogMakeMoney target;

  private View view2131755377;

  private View view2131756195;

  private View view2131755305;

  @UiThread
  public DialogMakeMoney_ViewBinding(DialogMakeMoney target) {
    // With no explicit root, the activity's whole decor view is searched, so setContentView must
    // have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogMakeMoney_ViewBinding(final DialogMakeMoney target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description names the method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jump, "method 'onClick'");
    view2131756195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    view2131755305 = view;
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
    // Clearing target first makes a second unbind fail at once instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131755377.setOnClickListener(null);
    view2131755377 = null;
    view2131756195.setOnClickListener(null);
    view2131756195 = null;
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
  }
}
