/*
 * Wires the screen's views and click handlers to a PopupOpenGuard and undoes that wiring on
 * unbind. The constructor looks up each required view in the source view and stores it in the
 * target's fields. It then attaches debounced click listeners to click_to_dismiss and layout that
 * forward to target.onClick. unbind clears those fields and listeners and may be called only once.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class PopupOpenGuard_ViewBinding implements Unbinder {
  private PopupOpenGuard target;

  private View clickToDismissView;

  private View layoutView;

  @UiThread
  public PopupOpenGuard_ViewBinding(PopupOpenGuard target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupOpenGuard_ViewBinding(final PopupOpenGuard target, View source) {
    this.target = target;

    // findRequiredView fails with the given description if the id is absent from source.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    clickToDismissView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click too closely, so
    // a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    layoutView = view;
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
    PopupOpenGuard target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.layout_data = null;
    target.viewpager = null;
    target.tabers = null;

    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
