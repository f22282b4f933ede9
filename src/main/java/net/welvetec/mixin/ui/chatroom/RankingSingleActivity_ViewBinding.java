/*
 * Binds every @BindView field of RankingSingleActivity to its view in a root view and routes
 * clicks on the day, week and month tab containers to the activity's onClick. The one-argument
 * constructor uses the activity window's decor view as that root; unbind() nulls the fields and
 * detaches the three listeners, and may run only once.
 */
package net.welvetec.mixin.ui.chatroom;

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

public class RankingSingleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RankingSingleActivity target;

  /**
   * Kept only so unbind can detach the day tab's click listener; the next two fields do the same
   * for week and month.
   */
  private View view2131756698;

  private View view2131756701;

  private View view2131756704;

  @UiThread
  public RankingSingleActivity_ViewBinding(RankingSingleActivity target) {
    // Looks up views from the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingSingleActivity_ViewBinding(final RankingSingleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted string
    // names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_my_ranking = Utils.findRequiredViewAsType(source, R.id.ll_my_ranking, "field 'll_my_ranking'", LinearLayout.class);
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_differ = Utils.findRequiredViewAsType(source, R.id.tv_differ, "field 'tv_differ'", TextView.class);
    target.tv_day_list = Utils.findRequiredViewAsType(source, R.id.tv_day_list, "field 'tv_day_list'", TextView.class);
    target.v_day_Line = Utils.findRequiredView(source, R.id.v_day_Line, "field 'v_day_Line'");
    target.tv_week_list = Utils.findRequiredViewAsType(source, R.id.tv_week_list, "field 'tv_week_list'", TextView.class);
    target.v_week_Line = Utils.findRequiredView(source, R.id.v_week_Line, "field 'v_week_Line'");
    target.tv_month_list = Utils.findRequiredViewAsType(source, R.id.tv_month_list, "field 'tv_month_list'", TextView.class);
    target.v_month_Line = Utils.findRequiredView(source, R.id.v_month_Line, "field 'v_month_Line'");
    target.layout_ranking_null = Utils.findRequiredViewAsType(source, R.id.layout_ranking_null, "field 'layout_ranking_null'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The tab containers are not stored on the activity; each gets a debouncing listener that
    // passes the clicked view to onClick, whose switch picks the tab by id.
    view = Utils.findRequiredView(source, R.id.ll_day_list, "method 'onClick'");
    view2131756698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_week_list, "method 'onClick'");
    view2131756701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month_list, "method 'onClick'");
    view2131756704 = view;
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
    RankingSingleActivity target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these cleared, activity code that checks for null, such as setListView, returns quietly
    // instead of touching released views.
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
    target.tv_differ = null;
    target.tv_day_list = null;
    target.v_day_Line = null;
    target.tv_week_list = null;
    target.v_week_Line = null;
    target.tv_month_list = null;
    target.v_month_Line = null;
    target.layout_ranking_null = null;
    target.listView = null;

    // Detaching the listeners stops later clicks from calling onClick on an unbound activity.
    view2131756698.setOnClickListener(null);
    view2131756698 = null;
    view2131756701.setOnClickListener(null);
    view2131756701 = null;
    view2131756704.setOnClickListener(null);
    view2131756704 = null;
  }
}
