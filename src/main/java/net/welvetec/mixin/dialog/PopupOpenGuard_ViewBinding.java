/*
 * Connects PopupOpenGuard to its layout: the constructor finds the empty view, data layout, pager
 * and tab bar and stores them in the activity's fields. It also attaches debounced click listeners
 * on click_to_dismiss and layout that both call onClick. unbind clears the fields and detaches
 * both listeners.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class PopupOpenGuard_ViewBinding implements Unbinder {
  private PopupOpenGuard target;

  private View view2131755304;

  private View view2131755305;

  @UiThread
  public PopupOpenGuard_ViewBinding(PopupOpenGuard target) {
    // Without a root argument, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupOpenGuard_ViewBinding(final PopupOpenGuard target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    // Each listener view is also kept in a field, so that unbind can detach it later.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Setting a click listener makes layout clickable, so its taps are handled here and reach
    // onClick, which ignores that id.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    view2131755305 = view;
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
    PopupOpenGuard target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.layout_data = null;
    target.viewpager = null;
    target.tabers = null;

    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
  }
}
