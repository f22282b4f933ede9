/*
 * Binds the views of a HomeCategoryActivity layout to the activity's fields, sends clicks on the
 * two tab containers to its onClick, and undoes all of this in unbind. The constructor looks up
 * each view by id under a source view, which is the window's decor view by default. It fails if a
 * required view is missing or has the wrong type. It keeps the two clickable containers so that
 * their listeners can be removed later. unbind may run only once; a second call throws.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;

public class HomeCategoryActivity_ViewBinding implements Unbinder {
  private HomeCategoryActivity target;

  /**
   * Kept apart from the target's fields so that unbind can still clear this click listener after
   * those fields are nulled.
   */
  private View viewLlTabFirst;

  private View viewLlTabSecond;

  @UiThread
  public HomeCategoryActivity_ViewBinding(HomeCategoryActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCategoryActivity_ViewBinding(final HomeCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_first, "field 'll_tab_first' and method 'onClick'");
    target.ll_tab_first = Utils.castView(view, R.id.ll_tab_first, "field 'll_tab_first'", FrameLayout.class);
    viewLlTabFirst = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tab_first = Utils.findRequiredViewAsType(source, R.id.tv_tab_first, "field 'tv_tab_first'", TextView.class);
    target.iv_tab_first = Utils.findRequiredViewAsType(source, R.id.iv_tab_first, "field 'iv_tab_first'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_second, "field 'll_tab_second' and method 'onClick'");
    target.ll_tab_second = Utils.castView(view, R.id.ll_tab_second, "field 'll_tab_second'", FrameLayout.class);
    viewLlTabSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tab_second = Utils.findRequiredViewAsType(source, R.id.tv_tab_second, "field 'tv_tab_second'", TextView.class);
    target.iv_tab_second = Utils.findRequiredViewAsType(source, R.id.iv_tab_second, "field 'iv_tab_second'", ImageView.class);
    target.tv_bar = Utils.findRequiredViewAsType(source, R.id.tv_bar, "field 'tv_bar'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be nulled first; any later unbind then hits
    // the exception instead of clearing again.
    HomeCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZBannerView = null;
    target.ll_tab_first = null;
    target.tv_tab_first = null;
    target.iv_tab_first = null;
    target.ll_tab_second = null;
    target.tv_tab_second = null;
    target.iv_tab_second = null;
    target.tv_bar = null;
    target.viewpager = null;
    target.refreshLayout = null;

    // Listeners are removed through the saved views because the container fields on the target are
    // already null at this point.
    viewLlTabFirst.setOnClickListener(null);
    viewLlTabFirst = null;
    viewLlTabSecond.setOnClickListener(null);
    viewLlTabSecond = null;
  }
}
