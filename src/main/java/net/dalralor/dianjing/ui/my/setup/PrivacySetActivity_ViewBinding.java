/*
 * Binds the position switch to its field and routes clicks on the switch and on the privacy row to
 * PrivacySetActivity.onClick. Each listener is a DebouncingOnClickListener, which ignores clicks
 * that arrive before it re-enables itself, and onClick also applies its own fast-click check. Both
 * views are kept in fields so unbind can remove their listeners.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PrivacySetActivity_ViewBinding implements Unbinder {
  private PrivacySetActivity target;

  private View viewSwitchPosition;

  private View viewPrivacy;

  @UiThread
  public PrivacySetActivity_ViewBinding(PrivacySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySetActivity_ViewBinding(final PrivacySetActivity target, View source) {
    this.target = target;

    View view;
    // The switch id serves both as a field and as a click target, so one lookup covers both; a
    // missing id throws at bind time.
    view = Utils.findRequiredView(source, R.id.iv_switch_position, "field 'iv_switch_position' and method 'onClick'");
    target.iv_switch_position = Utils.castView(view, R.id.iv_switch_position, "field 'iv_switch_position'", ImageView.class);
    viewSwitchPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onClick'");
    viewPrivacy = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_switch_position = null;

    // Listeners are removed so these views no longer call onClick on the unbound activity.
    viewSwitchPosition.setOnClickListener(null);
    viewSwitchPosition = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
