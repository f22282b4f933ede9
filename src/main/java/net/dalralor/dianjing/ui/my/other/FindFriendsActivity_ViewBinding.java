/*
 * Finds the pager, the tab layout and two buttons of FindFriendsActivity and assigns the first two
 * to its fields. It sends taps on both buttons to the activity's onClick. Each listener is a
 * DebouncingOnClickListener, which drops taps that come in too fast after one another. Button
 * views are kept here so unbind() can detach their listeners as well as clearing the activity's
 * fields.
 */
package net.dalralor.dianjing.ui.my.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class FindFriendsActivity_ViewBinding implements Unbinder {
  private FindFriendsActivity target;

  /**
   * The button references are held only so unbind() can remove the listeners it set.
   */
  private View btnLeftView;
  private View btnSureView;

  @UiThread
  public FindFriendsActivity_ViewBinding(FindFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindFriendsActivity_ViewBinding(final FindFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // Both buttons send clicks to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    btnSureView = view;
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
    FindFriendsActivity target = this.target;
    // The binding is single-use, so a repeated unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;

    // Removing the listeners ends the link from the views to the target activity captured in each
    // listener.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
