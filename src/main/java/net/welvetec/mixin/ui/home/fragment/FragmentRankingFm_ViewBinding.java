/*
 * Binds the views of an inflated ranking layout into the fields of a FragmentRankingFm and sends
 * clicks on four of them (tv_invisible and the day, week and month list rows) to its onClick
 * method. The constructor finds each view under source by id and stores it on target, casting most
 * of them to a widget type. The clickable views are also kept in this class's own fields so unbind
 * can remove their listeners after it clears the fragment's fields. unbind must follow the
 * constructor and may run only once.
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

public class FragmentRankingFm_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; set to null by unbind so that a repeated unbind is caught.
   */
  private FragmentRankingFm target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can still
   * reach it after the fragment's field is nulled.
   */
  private View view2131690556;

  private View view2131690577;

  private View view2131690580;

  private View view2131690583;

  /**
   * Each lookup throws IllegalStateException, naming the field, when the id is absent under source
   * or when the view has a different class than the one asked for.
   */
  @UiThread
  public FragmentRankingFm_ViewBinding(final FragmentRankingFm target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView, ll_teber_in and the three underline views are stored as plain View with no type
    // check, so any view class with that id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_my_ranking = Utils.findRequiredViewAsType(source, R.id.ll_my_ranking, "field 'll_my_ranking'", LinearLayout.class);
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    target.tv_differ = Utils.findRequiredViewAsType(source, R.id.tv_differ, "field 'tv_differ'", TextView.class);
    // Needs both the field and a listener, so the view is first found untyped and then cast.
    view = Utils.findRequiredView(source, R.id.tv_invisible, "field 'tv_invisible' and method 'onClick'");
    target.tv_invisible = Utils.castView(view, R.id.tv_invisible, "field 'tv_invisible'", TextView.class);
    view2131690556 = view;
    // Each listener forwards to the fragment's one onClick, which must tell the views apart by the
    // View it receives; debouncing suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_teber_in = Utils.findRequiredView(source, R.id.ll_teber_in, "field 'll_teber_in'");
    // The day, week and month rows are the clickable parts; their text labels and underline views
    // are bound only as fields and receive no clicks of their own.
    view = Utils.findRequiredView(source, R.id.ll_day_list, "field 'll_day_list' and method 'onClick'");
    target.ll_day_list = Utils.castView(view, R.id.ll_day_list, "field 'll_day_list'", LinearLayout.class);
    view2131690577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_day_list = Utils.findRequiredViewAsType(source, R.id.tv_day_list, "field 'tv_day_list'", TextView.class);
    target.v_day_Line = Utils.findRequiredView(source, R.id.v_day_Line, "field 'v_day_Line'");
    view = Utils.findRequiredView(source, R.id.ll_week_list, "field 'll_week_list' and method 'onClick'");
    target.ll_week_list = Utils.castView(view, R.id.ll_week_list, "field 'll_week_list'", LinearLayout.class);
    view2131690580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_week_list = Utils.findRequiredViewAsType(source, R.id.tv_week_list, "field 'tv_week_list'", TextView.class);
    target.v_week_Line = Utils.findRequiredView(source, R.id.v_week_Line, "field 'v_week_Line'");
    view = Utils.findRequiredView(source, R.id.ll_month_list, "field 'll_month_list' and method 'onClick'");
    target.ll_month_list = Utils.castView(view, R.id.ll_month_list, "field 'll_month_list'", LinearLayout.class);
    view2131690583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_month_list = Utils.findRequiredViewAsType(source, R.id.tv_month_list, "field 'tv_month_list'", TextView.class);
    target.v_month_Line = Utils.findRequiredView(source, R.id.v_month_Line, "field 'v_month_Line'");
    target.layout_ranking_null = Utils.findRequiredViewAsType(source, R.id.layout_ranking_null, "field 'layout_ranking_null'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  /**
   * Drops the fragment reference, nulls all of the fragment's bound fields, then detaches and
   * drops the four listened views.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentRankingFm target = this.target;
    // Throws on a second call, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the view tree be collected; fragment code running after unbind
    // must expect null.
    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.ll_my_ranking = null;
    target.iv_ranking = null;
    target.tv_ranking = null;
    target.iv_my_avatar = null;
    target.tv_my_name = null;
    target.tv_value = null;
    target.tv_guard_desc = null;
    target.tv_differ = null;
    target.tv_invisible = null;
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
    target.layout_ranking_null = null;
    target.listView = null;

    // The listeners capture the fragment, so removing them keeps a view held elsewhere from
    // keeping the fragment alive.
    view2131690556.setOnClickListener(null);
    view2131690556 = null;
    view2131690577.setOnClickListener(null);
    view2131690577 = null;
    view2131690580.setOnClickListener(null);
    view2131690580 = null;
    view2131690583.setOnClickListener(null);
    view2131690583 = null;
  }
}
