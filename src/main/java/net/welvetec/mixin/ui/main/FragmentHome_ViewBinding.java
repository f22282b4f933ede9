package net.welvetec.mixin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.XViewPager;

/**
 * Connects FragmentHome's fields to the views in source and sends the clicks of nine views to
 * target.onClick. unbind() reverses this and may run only once.
 */
public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  /**
   * These references exist so unbind() can remove the click listeners. Four of the clickable views
   * have no field on the fragment, so this is the only handle on them.
   */
  private View ivDispatchView;
  private View ivMatchingView;
  private View llChatBottomView;
  private View emptyViewClickable;
  private View tvOperationView;
  private View llSearchView;
  private View ivRankingView;
  private View ivSignInView;
  private View ivRoomCenterView;

  /**
   * findRequiredView throws if an id is missing from source. The quoted text names the field or
   * method in that error, so a layout change fails here rather than later on a null field.
   */
  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.gv_category = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'gv_category'", LXGridView.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    // The view is fetched once and used both as the typed field and as the click target. The same
    // instance gets the listener and is later cleared in unbind().
    view = Utils.findRequiredView(source, R.id.iv_dispatch, "field 'iv_dispatch' and method 'onClick'");
    target.iv_dispatch = Utils.castView(view, R.id.iv_dispatch, "field 'iv_dispatch'", ImageView.class);
    ivDispatchView = view;
    // The debouncing listener drops clicks that come in quick succession. Every listener captures
    // target, so the views hold the fragment until unbind() clears them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_matching, "field 'iv_matching' and method 'onClick'");
    target.iv_matching = Utils.castView(view, R.id.iv_matching, "field 'iv_matching'", ImageView.class);
    ivMatchingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_chat_room = Utils.findRequiredViewAsType(source, R.id.ll_chat_room, "field 'll_chat_room'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_chat_bottom, "field 'll_chat_bottom' and method 'onClick'");
    target.ll_chat_bottom = Utils.castView(view, R.id.ll_chat_bottom, "field 'll_chat_bottom'", LinearLayout.class);
    llChatBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_chat_effect = Utils.findRequiredViewAsType(source, R.id.iv_chat_effect, "field 'iv_chat_effect'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", CoordinatorLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is stored as a plain View with no cast, so any view type works under this id.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onClick'");
    target.emptyView = view;
    emptyViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_newbie_free = Utils.findRequiredViewAsType(source, R.id.tv_newbie_free, "field 'tv_newbie_free'", TextView.class);
    target.parent_view = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parent_view'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.ll_taber = Utils.findRequiredViewAsType(source, R.id.ll_taber, "field 'll_taber'", LinearLayout.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tv_operation' and method 'onClick'");
    target.tv_operation = Utils.castView(view, R.id.tv_operation, "field 'tv_operation'", TextView.class);
    tvOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding: the fragment gets no field for this view. Only the listener and the
    // reference below are kept.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ranking, "method 'onClick'");
    ivRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign_in, "method 'onClick'");
    ivSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_center, "method 'onClick'");
    ivRoomCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing this.target first means a second call throws instead of nulling fields twice. The
   * fragment's view fields are nulled, and then each listener is removed so none can still reach
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbar = null;
    target.layout = null;
    target.ll_category = null;
    target.gv_category = null;
    target.ll_order = null;
    target.iv_dispatch = null;
    target.iv_matching = null;
    target.ll_chat_room = null;
    target.ll_chat_bottom = null;
    target.iv_chat_effect = null;
    target.mAppBarLayout = null;
    target.refreshLayout = null;
    target.layout_data = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_newbie_free = null;
    target.parent_view = null;
    target.viewpager = null;
    target.ll_taber = null;
    target.tabers = null;
    target.tv_operation = null;

    // Each of these references was set in the constructor, so none is null on the first call.
    ivDispatchView.setOnClickListener(null);
    ivDispatchView = null;
    ivMatchingView.setOnClickListener(null);
    ivMatchingView = null;
    llChatBottomView.setOnClickListener(null);
    llChatBottomView = null;
    emptyViewClickable.setOnClickListener(null);
    emptyViewClickable = null;
    tvOperationView.setOnClickListener(null);
    tvOperationView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    ivRankingView.setOnClickListener(null);
    ivRankingView = null;
    ivSignInView.setOnClickListener(null);
    ivSignInView = null;
    ivRoomCenterView.setOnClickListener(null);
    ivRoomCenterView = null;
  }
}
