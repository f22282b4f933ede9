/*
 * Binds PopupSupplySet's three views into its fields and gives each a debounced click listener
 * that forwards to the activity's onClick. Each bound view is also kept in its own field, so
 * unbind can detach the listener and drop the references. A binding is single-use: unbind clears
 * the target, and calling it again throws.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupSupplySet_ViewBinding implements Unbinder {
  private PopupSupplySet target;

  private View view2131757682;

  private View view2131757753;

  private View view2131757755;

  @UiThread
  public PopupSupplySet_ViewBinding(PopupSupplySet target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSupplySet_ViewBinding(final PopupSupplySet target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The text names the field and method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FrameLayout.class);
    view2131757682 = view;
    // The debouncing listener drops a click that follows another too closely, then hands the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_floating, "field 'iv_switch_floating' and method 'onClick'");
    target.iv_switch_floating = Utils.castView(view, R.id.iv_switch_floating, "field 'iv_switch_floating'", ImageView.class);
    view2131757753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_effect, "field 'iv_switch_effect' and method 'onClick'");
    target.iv_switch_effect = Utils.castView(view, R.id.iv_switch_effect, "field 'iv_switch_effect'", ImageView.class);
    view2131757755 = view;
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
    // Clearing the target before anything else lets a second call be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.iv_switch_floating = null;
    target.iv_switch_effect = null;

    // Removing each listener stops the views from keeping the anonymous listener, and through it
    // the activity, reachable.
    view2131757682.setOnClickListener(null);
    view2131757682 = null;
    view2131757753.setOnClickListener(null);
    view2131757753 = null;
    view2131757755.setOnClickListener(null);
    view2131757755 = null;
  }
}
