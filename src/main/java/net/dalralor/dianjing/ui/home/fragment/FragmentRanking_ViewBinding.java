/*
 * Connects a FragmentRanking to its layout. The constructor resolves twenty-five views by id into
 * the fragment's fields. Four of those views also get a debounced click listener that forwards to
 * the fragment's single onClick method. These four views are also held in this binder, so unbind
 * can detach their listeners after it has cleared the fragment's fields. Binding runs once on the
 * UI thread, and unbind may run only once after it.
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

public class FragmentRanking_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind nulls it, which makes a repeated unbind throw.
   */
  private FragmentRanking target;

  /**
   * The four views that get listeners are stored here, so unbind can reach them after the
   * fragment's own fields are nulled.
   */
  private View viewTvInvisible;

  private View viewLlDayList;

  private View viewLlMonthList;

  private View viewLlWeekList;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is missing from source
   * or the view is not of the requested class.
   */
  @UiThread
  public FragmentRanking_ViewBinding(final FragmentRanking target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView, ll_teber_in and the three *_Line views are fetched with findRequiredView only.
    // They are plain View fields with no class check, so any view type in the layout is accepted.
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
    view = Utils.findRequiredView(source, R.id.tv_invisible, "field 'tv_invisible' and method 'onClick'");
    target.tv_invisible = Utils.castView(view, R.id.tv_invisible, "field 'tv_invisible'", TextView.class);
    viewTvInvisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_teber_in = Utils.findRequiredView(source, R.id.ll_teber_in, "field 'll_teber_in'");
    // The ll_day_list, ll_week_list and ll_month_list views are cast to FrameLayout. The layout
    // must declare them as FrameLayout or a subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.ll_day_list, "field 'll_day_list' and method 'onClick'");
    target.ll_day_list = Utils.castView(view, R.id.ll_day_list, "field 'll_day_list'", FrameLayout.class);
    viewLlDayList = view;
    // All four clickable views share the same forwarding listener; onClick receives the clicked
    // view to decide which one fired.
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
    target.ll_month_list = Utils.castView(view, R.id.ll_month_list, "field 'll_month_list'", FrameLayout.class);
    viewLlMonthList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_month_list = Utils.findRequiredViewAsType(source, R.id.tv_month_list, "field 'tv_month_list'", TextView.class);
    target.v_month_Line = Utils.findRequiredView(source, R.id.v_month_Line, "field 'v_month_Line'");
    target.layout_ranking_null = Utils.findRequiredViewAsType(source, R.id.layout_ranking_null, "field 'layout_ranking_null'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRanking target = this.target;
    // Throws when unbind has already run, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset. A field added there must be cleared here
    // too, or it will retain the old view.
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

    // Listeners are detached before their views are dropped, because each listener captures the
    // fragment.
    viewTvInvisible.setOnClickListener(null);
    viewTvInvisible = null;
    viewLlDayList.setOnClickListener(null);
    viewLlDayList = null;
    viewLlWeekList.setOnClickListener(null);
    viewLlWeekList = null;
    viewLlMonthList.setOnClickListener(null);
    viewLlMonthList = null;
  }
}
