/*
 * Binds the moments fragment. The status bar, pager and tab layout are stored in its fields, and
 * the search icon gets a debouncing click listener that forwards to the fragment's onClick. The
 * icon is kept in this object rather than in the fragment, so that unbind can detach its listener.
 * unbind clears everything and throws if it is called a second time.
 */
package net.welvetec.mixin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class FragmentMoments_ViewBinding implements Unbinder {
  private FragmentMoments target;

  private View viewIvSearch;

  @UiThread
  public FragmentMoments_ViewBinding(final FragmentMoments target, View source) {
    this.target = target;

    View view;
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    // findRequiredView throws if iv_search is missing, so the layout must contain the icon even
    // though the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewIvSearch = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbar = null;
    target.viewpager = null;
    target.tabers = null;

    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
