/*
 * Binds the PopupJoinGuard layout to its target: the constructor looks up eight required views and
 * writes them into the target's fields. It then sends taps on the dismiss area and on the confirm
 * button to the target's single onClick. unbind reverses all of this and works only once per
 * binding.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupJoinGuard_ViewBinding implements Unbinder {
  private PopupJoinGuard target;

  /**
   * The two click-source views are kept only so unbind can detach their listeners.
   */
  private View clickToDismissView;

  private View btnSureView;

  @UiThread
  public PopupJoinGuard_ViewBinding(PopupJoinGuard target) {
    // Searches from the window's decor view, so every id below must be in the window's content by
    // the time of binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupJoinGuard_ViewBinding(final PopupJoinGuard target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_exclusive_thum = Utils.findRequiredViewAsType(source, R.id.iv_exclusive_thum, "field 'iv_exclusive_thum'", ImageView.class);
    target.tv_exclusive_title = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_title, "field 'tv_exclusive_title'", TextView.class);
    target.iv_guard_thum = Utils.findRequiredViewAsType(source, R.id.iv_guard_thum, "field 'iv_guard_thum'", ImageView.class);
    target.tv_guard_title = Utils.findRequiredViewAsType(source, R.id.tv_guard_title, "field 'tv_guard_title'", TextView.class);
    target.iv_group_thum = Utils.findRequiredViewAsType(source, R.id.iv_group_thum, "field 'iv_group_thum'", ImageView.class);
    target.tv_group_title = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    clickToDismissView = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled. The target tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    btnSureView = view;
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
    PopupJoinGuard target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.tv_title = null;
    target.iv_exclusive_thum = null;
    target.tv_exclusive_title = null;
    target.iv_guard_thum = null;
    target.tv_guard_title = null;
    target.iv_group_thum = null;
    target.tv_group_title = null;

    // Removing the listeners stops the views from holding the anonymous classes that refer back to
    // the target.
    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
