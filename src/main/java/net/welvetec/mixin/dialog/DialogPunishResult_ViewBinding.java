/*
 * Binds DialogPunishResult's tv_result field and routes taps on R.id.layout and R.id.dialog
 * through debouncing listeners to target.onClick. The view fields exist so unbind can remove those
 * listeners and drop the references. unbind may run once; a second call throws.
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

public class DialogPunishResult_ViewBinding implements Unbinder {
  private DialogPunishResult target;

  private View view2131755305;

  private View view2131756184;

  @UiThread
  public DialogPunishResult_ViewBinding(DialogPunishResult target) {
    // Searches the activity's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogPunishResult_ViewBinding(final DialogPunishResult target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, so a layout mismatch shows up at
    // bind time.
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    view2131755305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'onClick'");
    view2131756184 = view;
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
    // The local copy keeps a reference for clearing tv_result after this.target has been nulled.
    DialogPunishResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_result = null;

    view2131755305.setOnClickListener(null);
    view2131755305 = null;
    view2131756184.setOnClickListener(null);
    view2131756184 = null;
  }
}
