/*
 * Connects the views of an inflated ranking layout to fields of FragmentInRanking and sends clicks
 * on six of those views to the fragment's onClick, then undoes all of this in unbind. The
 * constructor looks up each view by resource id in source. It stores the view in the matching
 * fragment field and, for the clickable ones, also keeps its own reference. unbind runs once
 * afterwards: it clears the fragment fields, detaches the listeners through those kept references,
 * and fails on any further call.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentInRanking_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment while bindings are live; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private FragmentInRanking target;

  /**
   * The six View fields keep the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled; tvBecomeGuardView has no matching fragment field.
   */
  private View tvRushRankingView;

  private View tvMyInvisibleView;

  private View llDayListView;

  private View llWeekListView;

  private View llMonthListView;

  private View tvBecomeGuardView;

  @UiThread
  public FragmentInRanking_ViewBinding(final FragmentInRanking target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is absent from source, and the AsType variants also
    // throw on a wrong view class, so the layout must contain every id used here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView, like the three line views further down, is bound as a plain View, so no type
    // check is made.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_my_ranking = Utils.findRequiredViewAsType(source, R.id.ll_my_ranking, "field 'll_my_ranking'", LinearLayout.class);
    target.tv_my_ranking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'tv_my_ranking'", TextView.class);
    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_value = Utils.findRequiredViewAsType(source, R.id.tv_my_value, "field 'tv_my_value'", TextView.class);
    target.tv_my_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_my_guard_desc, "field 'tv_my_guard_desc'", TextView.class);
    target.tv_my_differ = Utils.findRequiredViewAsType(source, R.id.tv_my_differ, "field 'tv_my_differ'", TextView.class);
    // Each clickable view is found once and that one reference serves the typed field, the kept
    // field and the listener; the description names both field and method so a lookup failure
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_rush_ranking, "field 'tv_rush_ranking' and method 'onClick'");
    target.tv_rush_ranking = Utils.castView(view, R.id.tv_rush_ranking, "field 'tv_rush_ranking'", TextView.class);
    tvRushRankingView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; every listener
    // here forwards the clicked view to the same target.onClick, so that handler tells the six
    // views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_invisible, "field 'tv_my_invisible' and method 'onClick'");
    target.tv_my_invisible = Utils.castView(view, R.id.tv_my_invisible, "field 'tv_my_invisible'", TextView.class);
    tvMyInvisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_become_guard = Utils.findRequiredViewAsType(source, R.id.ll_become_guard, "field 'll_become_guard'", LinearLayout.class);
    target.tv_become_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_become_guard_desc, "field 'tv_become_guard_desc'", TextView.class);
    target.ll_teber_in = Utils.findRequiredViewAsType(source, R.id.ll_teber_in, "field 'll_teber_in'", LinearLayout.class);
    // The day, week and month entries are FrameLayouts, each followed by the text and line views
    // bound right after it.
    view = Utils.findRequiredView(source, R.id.ll_day_list, "field 'll_day_list' and method 'onClick'");
    target.ll_day_list = Utils.castView(view, R.id.ll_day_list, "field 'll_day_list'", FrameLayout.class);
    llDayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_day_list = Utils.findRequiredViewAsType(source, R.id.tv_day_list, "field 'tv_day_list'", TextView.class);
    target.v_day_Line = Utils.findRequiredView(source, R.id.v_day_Line, "field 'v_day_Line'");
    view = Utils.findRequiredView(source, R.id.ll_week_list, "field 'll_week_list' and method 'onClick'");
    target.ll_week_list = Utils.castView(view, R.id.ll_week_list, "field 'll_week_list'", FrameLayout.class);
    llWeekListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_week_list = Utils.findRequiredViewAsType(source, R.id.tv_week_list, "field 'tv_week_list'", TextView.class);
    target.v_week_Line = Utils.findRequiredView(source, R.id.v_week_Line, "field 'v_week_Line'");
    view = Utils.findRequiredView(source, R.id.ll_month_list, "field 'll_month_list' and method 'onClick'");
    target.ll_month_list = Utils.castView(view, R.id.ll_month_list, "field 'll_month_list'", FrameLayout.class);
    llMonthListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_month_list = Utils.findRequiredViewAsType(source, R.id.tv_month_list, "field 'tv_month_list'", TextView.class);
    target.v_month_Line = Utils.findRequiredView(source, R.id.v_month_Line, "field 'v_month_Line'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // tv_become_guard is looked up only to attach the click handler and is never stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_become_guard, "method 'onClick'");
    tvBecomeGuardView = view;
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
    // The target is read into a local and the field is nulled before any other clearing, so a
    // second call finds null and throws IllegalStateException.
    FragmentInRanking target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy bound in the
    // constructor.
    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.ll_my_ranking = null;
    target.tv_my_ranking = null;
    target.iv_my_avatar = null;
    target.tv_my_value = null;
    target.tv_my_guard_desc = null;
    target.tv_my_differ = null;
    target.tv_rush_ranking = null;
    target.tv_my_invisible = null;
    target.ll_become_guard = null;
    target.tv_become_guard_desc = null;
    target.ll_teber_in = null;
    target.ll_day_list = null;
    target.tv_day_list = null;
    target.v_day_Line = null;
    target.ll_week_list = null;
    target.tv_week_list = null;
    target.v_week_Line = null;
    target.ll_month_list = null;
    target.tv_month_list = null;
    target.v_month_Line = null;
    target.listView = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // capture target and would otherwise keep forwarding clicks to the fragment.
    tvRushRankingView.setOnClickListener(null);
    tvRushRankingView = null;
    tvMyInvisibleView.setOnClickListener(null);
    tvMyInvisibleView = null;
    llDayListView.setOnClickListener(null);
    llDayListView = null;
    llWeekListView.setOnClickListener(null);
    llWeekListView = null;
    llMonthListView.setOnClickListener(null);
    llMonthListView = null;
    tvBecomeGuardView.setOnClickListener(null);
    tvBecomeGuardView = null;
  }
}
