/*
 * Connects RoomRankingActivity to its layout. It looks up each required view by id, stores it in
 * the activity's field, and routes clicks from six views to the activity's single onClick(View).
 * The constructor must run after the layout is set, because a missing id or a view of the wrong
 * type throws there. unbind() reverses this once, clearing the fields and listeners so the views
 * stop pointing back at the activity.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class RoomRankingActivity_ViewBinding implements Unbinder {
  private RoomRankingActivity target;

  /**
   * Each view* field keeps a clickable view only so unbind() can detach its listener later.
   */
  private View viewBtnLeft;

  private View viewFirstList;

  private View viewSecondList;

  private View viewThirdList;

  private View viewFourList;

  private View viewBtnRight;

  @UiThread
  public RoomRankingActivity_ViewBinding(RoomRankingActivity target) {
    // The window's decor view is the search root, so any id in the activity's whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomRankingActivity_ViewBinding(final RoomRankingActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message thrown when the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", ImageView.class);
    viewBtnLeft = view;
    // All six listeners call the same target.onClick, so onClick must tell the views apart by
    // v.getId(). The debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_list, "field 'tv_first_list' and method 'onClick'");
    target.tv_first_list = Utils.castView(view, R.id.tv_first_list, "field 'tv_first_list'", TextView.class);
    viewFirstList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second_list, "field 'tv_second_list' and method 'onClick'");
    target.tv_second_list = Utils.castView(view, R.id.tv_second_list, "field 'tv_second_list'", TextView.class);
    viewSecondList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_third_list, "field 'tv_third_list' and method 'onClick'");
    target.tv_third_list = Utils.castView(view, R.id.tv_third_list, "field 'tv_third_list'", TextView.class);
    viewThirdList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four_list, "field 'tv_four_list' and method 'onClick'");
    target.tv_four_list = Utils.castView(view, R.id.tv_four_list, "field 'tv_four_list'", TextView.class);
    viewFourList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views take no clicks, so one call finds and casts each, and no copy is kept for
    // unbind().
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    // btn_right has no activity field; it is looked up only to attach the click handler, which is
    // why its message names just the method.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    viewBtnRight = view;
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
    RoomRankingActivity target = this.target;
    // Because target is nulled on the first call, a second unbind() throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_left = null;
    target.tv_first_list = null;
    target.tv_second_list = null;
    target.tv_third_list = null;
    target.tv_four_list = null;
    target.recyclerView_label = null;
    target.viewpager = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity, even if the views
    // outlive it.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewFirstList.setOnClickListener(null);
    viewFirstList = null;
    viewSecondList.setOnClickListener(null);
    viewSecondList = null;
    viewThirdList.setOnClickListener(null);
    viewThirdList = null;
    viewFourList.setOnClickListener(null);
    viewFourList = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
