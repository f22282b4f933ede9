/*
 * Binds FragmentHome's view fields to views looked up by id under a source view, and sends clicks
 * on eight of those views to the fragment's single onClick method. The constructor finds each
 * required view, casts it to the field's type and stores it in the fragment. For each clickable
 * view it also keeps a private reference, so unbind can later detach the listener. unbind clears
 * every field it set and every listener it attached, and it works only once.
 */
package net.dalralor.dianjing.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.XViewPager;

public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private FragmentHome target;

  /**
   * These private view references exist only so unbind can remove the click listeners; the
   * fragment's own fields are nulled separately.
   */
  private View viewImFloat;

  private View viewIvAvatar;

  private View viewEmptyView;

  private View viewLlTabFirst;

  private View viewLlTabSecond;

  private View viewLlTabThird;

  private View viewTvOperation;

  private View viewLlSearch;

  /**
   * source is the root view that is searched. If any id is missing, or a view has the wrong class,
   * the Utils lookups throw IllegalStateException with the description text, so binding fails at
   * once instead of leaving a field null.
   */
  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message; it names both the field and the method
    // that need this view.
    view = Utils.findRequiredView(source, R.id.im_float, "field 'im_float' and method 'onClick'");
    target.im_float = Utils.castView(view, R.id.im_float, "field 'im_float'", SVGAImageView.class);
    viewImFloat = view;
    // A DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
    // runs, so a fast double tap calls onClick once. Every listener here calls the same onClick,
    // so the fragment must tell the source apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClick'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; views that get no listener
    // need no separate reference.
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.ll_enter = Utils.findRequiredViewAsType(source, R.id.ll_enter, "field 'll_enter'", LinearLayout.class);
    target.rv_enter = Utils.findRequiredViewAsType(source, R.id.rv_enter, "field 'rv_enter'", RecyclerView.class);
    target.gv_category = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'gv_category'", LXGridView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", CoordinatorLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is stored as a plain View with no cast, so any view class with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onClick'");
    target.emptyView = view;
    viewEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.ll_taber = Utils.findRequiredViewAsType(source, R.id.ll_taber, "field 'll_taber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_first, "field 'll_tab_first' and method 'onClick'");
    target.ll_tab_first = Utils.castView(view, R.id.ll_tab_first, "field 'll_tab_first'", FrameLayout.class);
    viewLlTabFirst = view;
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
    view = Utils.findRequiredView(source, R.id.ll_tab_third, "field 'll_tab_third' and method 'onClick'");
    target.ll_tab_third = Utils.castView(view, R.id.ll_tab_third, "field 'll_tab_third'", FrameLayout.class);
    viewLlTabThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tab_third = Utils.findRequiredViewAsType(source, R.id.tv_tab_third, "field 'tv_tab_third'", TextView.class);
    target.iv_tab_third = Utils.findRequiredViewAsType(source, R.id.iv_tab_third, "field 'iv_tab_third'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tv_operation' and method 'onClick'");
    target.tv_operation = Utils.castView(view, R.id.tv_operation, "field 'tv_operation'", TextView.class);
    viewTvOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_search has no field in the fragment, only a click handler. viewLlSearch is therefore the
    // only reference to it, and unbind needs that reference to remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    viewLlSearch = view;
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
    FragmentHome target = this.target;
    // A second call finds target already null and throws, so unbind is not idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, using the local copy, so this binding no
    // longer refers to the fragment.
    this.target = null;

    // Nulling the fields lets the fragment drop its views after its view hierarchy is destroyed.
    // Any code that reads these fields after unbind will see null.
    target.im_float = null;
    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.mZBannerView = null;
    target.ll_enter = null;
    target.rv_enter = null;
    target.gv_category = null;
    target.layout = null;
    target.mAppBarLayout = null;
    target.refreshLayout = null;
    target.layout_data = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.viewpager = null;
    target.ll_taber = null;
    target.ll_tab_first = null;
    target.tv_tab_first = null;
    target.iv_tab_first = null;
    target.ll_tab_second = null;
    target.tv_tab_second = null;
    target.iv_tab_second = null;
    target.ll_tab_third = null;
    target.tv_tab_third = null;
    target.iv_tab_third = null;
    target.tv_operation = null;

    // Each anonymous listener captured the final target parameter, so a view that is still
    // attached would keep the fragment reachable. Clearing the listener removes that link.
    viewImFloat.setOnClickListener(null);
    viewImFloat = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewEmptyView.setOnClickListener(null);
    viewEmptyView = null;
    viewLlTabFirst.setOnClickListener(null);
    viewLlTabFirst = null;
    viewLlTabSecond.setOnClickListener(null);
    viewLlTabSecond = null;
    viewLlTabThird.setOnClickListener(null);
    viewLlTabThird = null;
    viewTvOperation.setOnClickListener(null);
    viewTvOperation = null;
    // ll_search is handled last like the others, even though it never had a field in the fragment
    // to clear.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
  }
}
