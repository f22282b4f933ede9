/*
 * Wires PrivacySetActivity's views. It stores iv_switch_position in its field and gives it and
 * ll_privacy DebouncingOnClickListeners that both call target.onClick. The two views are also kept
 * here so unbind can remove their listeners and clear the references.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PrivacySetActivity_ViewBinding implements Unbinder {
  private PrivacySetActivity target;

  private View view2131755944;

  private View view2131755945;

  @UiThread
  public PrivacySetActivity_ViewBinding(PrivacySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySetActivity_ViewBinding(final PrivacySetActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup fail, with a description naming the field and the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_switch_position, "field 'iv_switch_position' and method 'onClick'");
    target.iv_switch_position = Utils.castView(view, R.id.iv_switch_position, "field 'iv_switch_position'", ImageView.class);
    view2131755944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_privacy has no field in the activity, so the reference kept here is the only one that
    // lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onClick'");
    view2131755945 = view;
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
    PrivacySetActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_switch_position = null;

    // Removes the listeners so the views no longer call into the activity after unbinding.
    view2131755944.setOnClickListener(null);
    view2131755944 = null;
    view2131755945.setOnClickListener(null);
    view2131755945 = null;
  }
}
