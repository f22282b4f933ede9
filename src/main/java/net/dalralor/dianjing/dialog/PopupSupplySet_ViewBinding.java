/*
 * Binds PopupSupplySet's dismiss frame and both switch images to its fields and routes clicks on
 * all three to its onClick. The one-argument constructor uses the window decor view as the lookup
 * root. Each clickable view is kept in its own field so unbind can detach its listener. unbind
 * clears the fields and throws if called after the bindings were already cleared.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PopupSupplySet_ViewBinding implements Unbinder {
  private PopupSupplySet target;

  /**
   * Kept so unbind can detach the dismiss listener.
   */
  private View view2131757497;

  /**
   * Kept so unbind can detach the floating-switch listener.
   */
  private View view2131757594;

  /**
   * Kept so unbind can detach the effect-switch listener.
   */
  private View view2131757595;

  @UiThread
  public PopupSupplySet_ViewBinding(PopupSupplySet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSupplySet_ViewBinding(final PopupSupplySet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. castView throws if the view is not the given
    // class.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FrameLayout.class);
    view2131757497 = view;
    // All three views share one onClick, which tells them apart by view id; the debouncing
    // listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_floating, "field 'iv_switch_floating' and method 'onClick'");
    target.iv_switch_floating = Utils.castView(view, R.id.iv_switch_floating, "field 'iv_switch_floating'", ImageView.class);
    view2131757594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_effect, "field 'iv_switch_effect' and method 'onClick'");
    target.iv_switch_effect = Utils.castView(view, R.id.iv_switch_effect, "field 'iv_switch_effect'", ImageView.class);
    view2131757595 = view;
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
    PopupSupplySet target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.iv_switch_floating = null;
    target.iv_switch_effect = null;

    // Detaching the listeners stops the views from keeping the target reachable after unbind.
    view2131757497.setOnClickListener(null);
    view2131757497 = null;
    view2131757594.setOnClickListener(null);
    view2131757594 = null;
    view2131757595.setOnClickListener(null);
    view2131757595 = null;
  }
}
