/*
 * Connects HomeCategoryActivity's view fields to views found by id in a source view, which is the
 * window's decor view by default. Clicks on eight of these views are routed to the activity's
 * single onClick method. Each clickable view is also kept in its own field so unbind can detach
 * its listener after nulling the activity's fields. A lookup fails with an exception naming the
 * field when a required view is missing or has the wrong type, so the layout must contain every id
 * listed here.
 */
package net.welvetec.mixin.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;

public class HomeCategoryActivity_ViewBinding implements Unbinder {
  private HomeCategoryActivity target;

  /**
   * These are held only so unbind can call setOnClickListener(null) on each clicked view, because
   * the activity's own copies are nulled before these are used.
   */
  private View tvBarClickView;
  private View llIntelligentSortClickView;
  private View llSexSortClickView;
  private View llFilterClickView;
  private View ivMatchingClickView;
  private View viewBgClickView;
  private View btnLocationClickView;
  private View emptyViewClickView;

  @UiThread
  public HomeCategoryActivity_ViewBinding(HomeCategoryActivity target) {
    // Uses the whole decor view as the search root, so every id is resolved across the full
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCategoryActivity_ViewBinding(final HomeCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // Clickable views are first found untyped, so the same View can be cast into the field and
    // also given a listener. The description string names both the field and the method and
    // appears in the exception if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_bar, "field 'tv_bar' and method 'onClick'");
    target.tv_bar = Utils.castView(view, R.id.tv_bar, "field 'tv_bar'", TextView.class);
    tvBarClickView = view;
    // Every clickable view shares target.onClick, so the activity must tell them apart by v's id.
    // DebouncingOnClickListener suppresses a click that follows another before the main thread
    // re-enables clicks. That gate is shared by all such listeners, so two fast taps on different
    // views yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Non-clickable views use findRequiredViewAsType, which looks up and casts in one step and
    // stores the view only in the activity.
    target.ll_all_filter = Utils.findRequiredViewAsType(source, R.id.ll_all_filter, "field 'll_all_filter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_intelligent_sort, "field 'll_intelligent_sort' and method 'onClick'");
    target.ll_intelligent_sort = Utils.castView(view, R.id.ll_intelligent_sort, "field 'll_intelligent_sort'", LinearLayout.class);
    llIntelligentSortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_intelligent_sort = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_sort, "field 'tv_intelligent_sort'", TextView.class);
    target.iv_intelligent_sort = Utils.findRequiredViewAsType(source, R.id.iv_intelligent_sort, "field 'iv_intelligent_sort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex_sort, "field 'll_sex_sort' and method 'onClick'");
    // ll_sex_sort is cast to ConstraintLayout, unlike the LinearLayout sort rows, so the layout
    // must use that type for this id.
    target.ll_sex_sort = Utils.castView(view, R.id.ll_sex_sort, "field 'll_sex_sort'", ConstraintLayout.class);
    llSexSortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_sex_sort = Utils.findRequiredViewAsType(source, R.id.tv_sex_sort, "field 'tv_sex_sort'", TextView.class);
    target.iv_sex_sort = Utils.findRequiredViewAsType(source, R.id.iv_sex_sort, "field 'iv_sex_sort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'onClick'");
    target.ll_filter = Utils.castView(view, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    llFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.iv_filter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
    target.cl_matching = Utils.findRequiredViewAsType(source, R.id.cl_matching, "field 'cl_matching'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_matching, "field 'iv_matching' and method 'onClick'");
    target.iv_matching = Utils.castView(view, R.id.iv_matching, "field 'iv_matching'", ImageView.class);
    ivMatchingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_matching_tips = Utils.findRequiredViewAsType(source, R.id.iv_matching_tips, "field 'iv_matching_tips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg' and method 'onClick'");
    // view_bg is stored as a plain View with no cast, so any view type with this id is accepted;
    // emptyView below works the same way.
    target.view_bg = view;
    viewBgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btn_location' and method 'onClick'");
    target.btn_location = Utils.castView(view, R.id.btn_location, "field 'btn_location'", Button.class);
    btnLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onClick'");
    target.emptyView = view;
    emptyViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // load_failed has no click handler, so unbind only nulls its field.
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryActivity target = this.target;
    // A repeat call throws because target was nulled on the first call, so each binding instance
    // can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZBannerView = null;
    target.refreshLayout = null;
    target.tv_bar = null;
    target.ll_all_filter = null;
    target.ll_intelligent_sort = null;
    target.tv_intelligent_sort = null;
    target.iv_intelligent_sort = null;
    target.ll_sex_sort = null;
    target.tv_sex_sort = null;
    target.iv_sex_sort = null;
    target.ll_filter = null;
    target.tv_filter = null;
    target.iv_filter = null;
    target.cl_matching = null;
    target.iv_matching = null;
    target.iv_matching_tips = null;
    target.view_bg = null;
    target.btn_location = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;

    // Detaching the listeners removes the anonymous objects that captured target, so the views no
    // longer reference the activity through them.
    tvBarClickView.setOnClickListener(null);
    tvBarClickView = null;
    llIntelligentSortClickView.setOnClickListener(null);
    llIntelligentSortClickView = null;
    llSexSortClickView.setOnClickListener(null);
    llSexSortClickView = null;
    llFilterClickView.setOnClickListener(null);
    llFilterClickView = null;
    ivMatchingClickView.setOnClickListener(null);
    ivMatchingClickView = null;
    viewBgClickView.setOnClickListener(null);
    viewBgClickView = null;
    btnLocationClickView.setOnClickListener(null);
    btnLocationClickView = null;
    emptyViewClickView.setOnClickListener(null);
    emptyViewClickView = null;
  }
}
