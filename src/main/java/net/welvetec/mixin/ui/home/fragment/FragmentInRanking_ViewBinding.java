/*
 * Binds the ranking fragment's views from an inflated layout by id: the refresh layout, empty and
 * load-failed views, the "my ranking" row, the guard section, the day, week and month tabs with
 * their labels and underline views, and the ranking list. Five views, the invisible toggle, the
 * three period tabs and the become-guard button, get click listeners that call the fragment's
 * single onClick, which must tell them apart by view id. The bound views are written straight into
 * the fragment's fields, so those fields cannot be private. unbind reverses everything: it nulls
 * each field, removes each click listener, and refuses to run twice.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FragmentInRanking_ViewBinding implements Unbinder {
  private FragmentInRanking target;

  /**
   * Each click-bound view is kept in its own field only so unbind can later remove its listener.
   */
  private View viewLlDayList;

  private View viewLlWeekList;

  private View viewLlMonthList;

  private View viewTvMyInvisible;

  private View viewTvBecomeGuard;

  @UiThread
  public FragmentInRanking_ViewBinding(final FragmentInRanking target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up under source and casts it; a missing id or a wrong
    // view type throws, and the message names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_my_ranking = Utils.findRequiredViewAsType(source, R.id.ll_my_ranking, "field 'll_my_ranking'", LinearLayout.class);
    target.tv_my_ranking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'tv_my_ranking'", TextView.class);
    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_value = Utils.findRequiredViewAsType(source, R.id.tv_my_value, "field 'tv_my_value'", TextView.class);
    target.tv_my_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_my_guard_desc, "field 'tv_my_guard_desc'", TextView.class);
    target.tv_my_differ = Utils.findRequiredViewAsType(source, R.id.tv_my_differ, "field 'tv_my_differ'", TextView.class);
    // Views that are both a field and a click target are found once as plain Views, then cast into
    // the field, then stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_my_invisible, "field 'tv_my_invisible' and method 'onClick'");
    target.tv_my_invisible = Utils.castView(view, R.id.tv_my_invisible, "field 'tv_my_invisible'", TextView.class);
    viewTvMyInvisible = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread next runs
    // its queue, so a double tap across these tabs dispatches only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_become_guard = Utils.findRequiredViewAsType(source, R.id.ll_become_guard, "field 'll_become_guard'", LinearLayout.class);
    target.tv_become_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_become_guard_desc, "field 'tv_become_guard_desc'", TextView.class);
    target.ll_teber_in = Utils.findRequiredViewAsType(source, R.id.ll_teber_in, "field 'll_teber_in'", LinearLayout.class);
    // The day, week and month tabs all lead to the same onClick; the label and underline views
    // bound after each tab are not clickable here.
    view = Utils.findRequiredView(source, R.id.ll_day_list, "field 'll_day_list' and method 'onClick'");
    target.ll_day_list = Utils.castView(view, R.id.ll_day_list, "field 'll_day_list'", LinearLayout.class);
    viewLlDayList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_day_list = Utils.findRequiredViewAsType(source, R.id.tv_day_list, "field 'tv_day_list'", TextView.class);
    target.v_day_Line = Utils.findRequiredView(source, R.id.v_day_Line, "field 'v_day_Line'");
    view = Utils.findRequiredView(source, R.id.ll_week_list, "field 'll_week_list' and method 'onClick'");
    target.ll_week_list = Utils.castView(view, R.id.ll_week_list, "field 'll_week_list'", LinearLayout.class);
    viewLlWeekList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_week_list = Utils.findRequiredViewAsType(source, R.id.tv_week_list, "field 'tv_week_list'", TextView.class);
    target.v_week_Line = Utils.findRequiredView(source, R.id.v_week_Line, "field 'v_week_Line'");
    view = Utils.findRequiredView(source, R.id.ll_month_list, "field 'll_month_list' and method 'onClick'");
    target.ll_month_list = Utils.castView(view, R.id.ll_month_list, "field 'll_month_list'", LinearLayout.class);
    viewLlMonthList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_month_list = Utils.findRequiredViewAsType(source, R.id.tv_month_list, "field 'tv_month_list'", TextView.class);
    target.v_month_Line = Utils.findRequiredView(source, R.id.v_month_Line, "field 'v_month_Line'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // tv_become_guard is bound for its click only and is not written to any fragment field, so the
    // fragment can reach it only through the view passed to onClick.
    viewTvBecomeGuard = Utils.findRequiredView(source, R.id.tv_become_guard, "method 'onClick'");
    viewTvBecomeGuard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInRanking target = this.target;
    // Reading target into a local and nulling the field first means a repeated unbind throws
    // instead of touching a fragment that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so after unbind any use of these views in the
    // fragment fails with a NullPointerException.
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

    // Listeners are removed before the references are dropped, so clicks on views that outlive the
    // binding can no longer reach the fragment.
    viewTvMyInvisible.setOnClickListener(null);
    viewTvMyInvisible = null;
    viewLlDayList.setOnClickListener(null);
    viewLlDayList = null;
    viewLlWeekList.setOnClickListener(null);
    viewLlWeekList = null;
    viewLlMonthList.setOnClickListener(null);
    viewLlMonthList = null;
    viewTvBecomeGuard.setOnClickListener(null);
    viewTvBecomeGuard = null;
  }
}
