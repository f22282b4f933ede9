/*
 * Connects the views of a FragmentMessage layout to that fragment. The constructor finds each
 * required view by id in the inflated source, stores nine of them in the fragment's fields, and
 * sends clicks on six views to the fragment's single onClick. Those six views are also kept here,
 * because unbind needs them to detach the listeners. unbind clears the fragment fields, clears the
 * listeners and drops this object's own references. It can run only once per binding.
 */
package net.dalralor.dianjing.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentMessage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks the binding as already cleared.
   */
  private FragmentMessage target;

  /**
   * This field and the five below hold clickable views only so that unbind can remove their
   * listeners. The fragment holds no field for any of them except ll_order_center.
   */
  private View viewOrderCenter;

  private View viewFriends;

  private View viewKf;

  private View viewSystem;

  private View viewDynamic;

  private View viewOrder;

  @UiThread
  public FragmentMessage_ViewBinding(final FragmentMessage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source instead of returning null. The
    // description string appears only in that error message.
    view = Utils.findRequiredView(source, R.id.ll_order_center, "field 'll_order_center' and method 'onClick'");
    target.ll_order_center = Utils.castView(view, R.id.ll_order_center, "field 'll_order_center'", LinearLayout.class);
    viewOrderCenter = view;
    // Each debouncing listener ignores a rapid repeat click before it reaches the fragment. Every
    // clickable view goes to the same target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here to refreshLayout are only stored on the fragment and get no click
    // handling.
    target.tv_unread_num_system = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_system, "field 'tv_unread_num_system'", TextView.class);
    target.tv_unread_num_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_dynamic, "field 'tv_unread_num_dynamic'", TextView.class);
    target.tv_unread_num_order = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_order, "field 'tv_unread_num_order'", TextView.class);
    target.tv_rob_num = Utils.findRequiredViewAsType(source, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
    target.tv_kf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'tv_kf'", TextView.class);
    target.im_kf = Utils.findRequiredViewAsType(source, R.id.im_kf, "field 'im_kf'", ImageView.class);
    target.tv_unread_num_kf = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_kf, "field 'tv_unread_num_kf'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // ll_friends and the four rl_ views below are bound only for clicks and are never stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.ll_friends, "method 'onClick'");
    viewFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kf, "method 'onClick'");
    viewKf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system, "method 'onClick'");
    viewSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
    viewDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    viewOrder = view;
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
    FragmentMessage target = this.target;
    // A second unbind fails here rather than calling setOnClickListener on view references that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_order_center = null;
    target.tv_unread_num_system = null;
    target.tv_unread_num_dynamic = null;
    target.tv_unread_num_order = null;
    target.tv_rob_num = null;
    target.tv_kf = null;
    target.im_kf = null;
    target.tv_unread_num_kf = null;
    target.refreshLayout = null;

    // Removing each listener stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    viewOrderCenter.setOnClickListener(null);
    viewOrderCenter = null;
    viewFriends.setOnClickListener(null);
    viewFriends = null;
    viewKf.setOnClickListener(null);
    viewKf = null;
    viewSystem.setOnClickListener(null);
    viewSystem = null;
    viewDynamic.setOnClickListener(null);
    viewDynamic = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
  }
}
