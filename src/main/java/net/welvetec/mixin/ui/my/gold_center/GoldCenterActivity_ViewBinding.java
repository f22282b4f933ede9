/*
 * Connects GoldCenterActivity's fields and click handling to its layout. The constructor looks up
 * each id in the source view and stores most of the views into the activity's fields. It also
 * gives fourteen views debounced click listeners that all forward to the activity's single
 * onClick. Two of those clickable views, ll_dispatch and btn_bar_left, are also stored as fields.
 * The listener-carrying views are kept here so unbind can detach their listeners after clearing
 * the activity's fields, and unbind may run only once per binding.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;

/**
 * Holds the bound activity until unbind; a null target marks the binding as already cleared.
 */
public class GoldCenterActivity_ViewBinding implements Unbinder {
  private GoldCenterActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener later. The
   * activity holds a reference of its own only where it also has a field for that view.
   */
  private View viewDispatch;

  private View viewBarLeft;

  private View viewMoney;

  private View viewBarLeftHead;

  private View viewMoneyTop;

  private View viewGodScore;

  private View viewMenuOrderList;

  private View viewMenuFindBoss;

  private View viewMenuMyBoss;

  private View viewMenuBossComment;

  private View viewOrderSet;

  private View viewTime;

  private View viewNoticeSet;

  private View viewSure;

  @UiThread
  public GoldCenterActivity_ViewBinding(GoldCenterActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCenterActivity_ViewBinding(final GoldCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id isn't found or the view
    // has the wrong class. A layout missing any of these ids therefore fails here rather than
    // later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.tv_receipt_dese = Utils.findRequiredViewAsType(source, R.id.tv_receipt_dese, "field 'tv_receipt_dese'", TextView.class);
    // Scratch variable reused for views that need both a field and a listener, or only a listener.
    View view;
    // Found as a plain View first, so the same object can be cast into the field and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ll_dispatch, "field 'll_dispatch' and method 'onClick'");
    // castView checks the class and names the field in the error if it doesn't match.
    target.ll_dispatch = Utils.castView(view, R.id.ll_dispatch, "field 'll_dispatch'", LinearLayout.class);
    viewDispatch = view;
    // ButterKnife's debouncing listener ignores a repeated click that arrives before the main
    // thread has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so onClick has to tell the sources apart by their ids.
        target.onClick(v);
      }
    });
    target.tv_dispatch_dese = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_dese, "field 'tv_dispatch_dese'", TextView.class);
    target.tv_title_feature = Utils.findRequiredViewAsType(source, R.id.tv_title_feature, "field 'tv_title_feature'", TextView.class);
    target.tv_title_normal = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title_normal'", TextView.class);
    target.rv_skill_normal = Utils.findRequiredViewAsType(source, R.id.rv_skill_normal, "field 'rv_skill_normal'", RecyclerView.class);
    target.rv_skill_feature = Utils.findRequiredViewAsType(source, R.id.rv_skill_feature, "field 'rv_skill_feature'", RecyclerView.class);
    target.ll_skill_normal = Utils.findRequiredViewAsType(source, R.id.ll_skill_normal, "field 'll_skill_normal'", LinearLayout.class);
    target.ll_god = Utils.findRequiredViewAsType(source, R.id.ll_god, "field 'll_god'", LinearLayout.class);
    target.ll_earn = Utils.findRequiredViewAsType(source, R.id.ll_earn, "field 'll_earn'", LinearLayout.class);
    target.ll_freeze = Utils.findRequiredViewAsType(source, R.id.ll_freeze, "field 'll_freeze'", LinearLayout.class);
    target.tv_frozen_desc = Utils.findRequiredViewAsType(source, R.id.tv_frozen_desc, "field 'tv_frozen_desc'", TextView.class);
    target.tv_frozen_note = Utils.findRequiredViewAsType(source, R.id.tv_frozen_note, "field 'tv_frozen_note'", TextView.class);
    target.tv_month_money = Utils.findRequiredViewAsType(source, R.id.tv_month_money, "field 'tv_month_money'", TextView.class);
    target.tv_month_money_top = Utils.findRequiredViewAsType(source, R.id.tv_month_money_top, "field 'tv_month_money_top'", TextView.class);
    target.tv_month_god_score = Utils.findRequiredViewAsType(source, R.id.tv_month_god_score, "field 'tv_month_god_score'", TextView.class);
    target.tv_god_grade = Utils.findRequiredViewAsType(source, R.id.tv_god_grade, "field 'tv_god_grade'", TextView.class);
    target.tv_time_desc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tv_time_desc'", TextView.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", FrameLayout.class);
    // Back button in the toolbar, handled like ll_dispatch as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.btn_bar_left, "field 'btn_bar_left' and method 'onClick'");
    target.btn_bar_left = Utils.castView(view, R.id.btn_bar_left, "field 'btn_bar_left'", ImageView.class);
    viewBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.action_bar_head = Utils.findRequiredViewAsType(source, R.id.action_bar_head, "field 'action_bar_head'", FrameLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.ll_tool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'll_tool'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    // Only a click source: the activity has no field for ll_money, so the view is kept only in
    // viewMoney.
    view = Utils.findRequiredView(source, R.id.ll_money, "method 'onClick'");
    viewMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining ids through btn_sure follow the same pattern: a listener forwarding to
    // onClick, with the view kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_bar_left_head, "method 'onClick'");
    viewBarLeftHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_money_top, "method 'onClick'");
    viewMoneyTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_god_score, "method 'onClick'");
    viewGodScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order list, find boss, my boss and boss comment menu icons all reach the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_menu_order_list, "method 'onClick'");
    viewMenuOrderList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_find_boss, "method 'onClick'");
    viewMenuFindBoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_my_boss, "method 'onClick'");
    viewMenuMyBoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_boss_comment, "method 'onClick'");
    viewMenuBossComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_set, "method 'onClick'");
    viewOrderSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_set, "method 'onClick'");
    viewNoticeSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last click source; its view is kept in viewSure.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Afterwards every bound field on the activity is null, so the activity must not touch these
   * views once unbound.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoldCenterActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which marks this binding as used.
    this.target = null;

    // Nulls every view field set in the constructor, so the activity stops referencing the
    // layout's views.
    target.refreshLayout = null;
    target.mZBannerView = null;
    target.tv_receipt_dese = null;
    target.ll_dispatch = null;
    target.tv_dispatch_dese = null;
    target.tv_title_feature = null;
    target.tv_title_normal = null;
    target.rv_skill_normal = null;
    target.rv_skill_feature = null;
    target.ll_skill_normal = null;
    target.ll_god = null;
    target.ll_earn = null;
    target.ll_freeze = null;
    target.tv_frozen_desc = null;
    target.tv_frozen_note = null;
    target.tv_month_money = null;
    target.tv_month_money_top = null;
    target.tv_month_god_score = null;
    target.tv_god_grade = null;
    target.tv_time_desc = null;
    target.action_bar = null;
    target.btn_bar_left = null;
    target.toolbar_title = null;
    target.action_bar_head = null;
    target.app_bar_layout = null;
    target.ll_tool = null;
    target.scroll_view = null;

    // Each listener is removed so its view no longer holds a listener that captures the activity,
    // and each holder field is then nulled.
    viewDispatch.setOnClickListener(null);
    viewDispatch = null;
    viewBarLeft.setOnClickListener(null);
    viewBarLeft = null;
    viewMoney.setOnClickListener(null);
    viewMoney = null;
    viewBarLeftHead.setOnClickListener(null);
    viewBarLeftHead = null;
    viewMoneyTop.setOnClickListener(null);
    viewMoneyTop = null;
    viewGodScore.setOnClickListener(null);
    viewGodScore = null;
    viewMenuOrderList.setOnClickListener(null);
    viewMenuOrderList = null;
    viewMenuFindBoss.setOnClickListener(null);
    viewMenuFindBoss = null;
    viewMenuMyBoss.setOnClickListener(null);
    viewMenuMyBoss = null;
    viewMenuBossComment.setOnClickListener(null);
    viewMenuBossComment = null;
    viewOrderSet.setOnClickListener(null);
    viewOrderSet = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewNoticeSet.setOnClickListener(null);
    viewNoticeSet = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
