/*
 * Connects FragmentMoments' viewpager and tabers fields to views in the inflated layout. It also
 * sends clicks on the search and add icons to the fragment's onClick through debouncing listeners.
 * unbind clears the two fields and both listeners, and throws if the binding is already cleared.
 */
package net.dalralor.dianjing.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class FragmentMoments_ViewBinding implements Unbinder {
  private FragmentMoments target;

  private View viewSearch;

  private View viewAdd;

  @UiThread
  public FragmentMoments_ViewBinding(final FragmentMoments target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    // Both icons are bound only for clicks. They are kept here so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewAdd = view;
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
    FragmentMoments target = this.target;
    // Clearing target first makes any second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;

    // Removing the listeners drops the views' references to the fragment.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
