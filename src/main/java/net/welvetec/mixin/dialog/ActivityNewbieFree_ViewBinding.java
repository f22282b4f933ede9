/*
 * Wires ActivityNewbieFree's views and click handling: six views are found by id and assigned to
 * its fields, and five clickable views get listeners that all forward to the same onClick, which
 * branches on the view id. The clickable views are kept in fields so unbind can detach their
 * listeners; unbind then nulls the fields and view references. Every lookup is required, so a
 * missing id or wrong type fails at construction.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityNewbieFree_ViewBinding implements Unbinder {
  private ActivityNewbieFree target;

  /**
   * Held only so unbind can remove the listener; the other four view fields serve the same
   * purpose.
   */
  private View viewClickToDismiss;

  private View viewLayout;

  private View viewToFree;

  private View viewClose;

  private View viewGiftClose;

  @UiThread
  public ActivityNewbieFree_ViewBinding(ActivityNewbieFree target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNewbieFree_ViewBinding(final ActivityNewbieFree target, View source) {
    this.target = target;

    View view;
    target.rv_gift_bag = Utils.findRequiredViewAsType(source, R.id.rv_gift_bag, "field 'rv_gift_bag'", RecyclerView.class);
    target.ll_gift_describe = Utils.findRequiredViewAsType(source, R.id.ll_gift_describe, "field 'll_gift_describe'", LinearLayout.class);
    target.iv_gift_icon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'iv_gift_icon'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    target.tv_gift_type = Utils.findRequiredViewAsType(source, R.id.tv_gift_type, "field 'tv_gift_type'", TextView.class);
    target.tv_gift_describe = Utils.findRequiredViewAsType(source, R.id.tv_gift_describe, "field 'tv_gift_describe'", TextView.class);
    // The "method 'onClick'" text names the binding in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    viewClickToDismiss = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after an earlier one,
    // then calls doClick, which hands the clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The same forwarding is repeated for each remaining clickable view.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tofree, "method 'onClick'");
    viewToFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift_close, "method 'onClick'");
    viewGiftClose = view;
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
    ActivityNewbieFree target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_gift_bag = null;
    target.ll_gift_describe = null;
    target.iv_gift_icon = null;
    target.tv_gift_name = null;
    target.tv_gift_type = null;
    target.tv_gift_describe = null;

    // Removing listeners stops the views from keeping the activity reachable through the captured
    // target.
    viewClickToDismiss.setOnClickListener(null);
    viewClickToDismiss = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewToFree.setOnClickListener(null);
    viewToFree = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGiftClose.setOnClickListener(null);
    viewGiftClose = null;
  }
}
