/*
 * Connects FragmentGuard's fourteen view fields to views found by id in the given root, and sends
 * clicks on tv_guard_renew and btn_sure to the fragment's single onClick, which switches on the
 * view id. Every lookup is required, so a layout lacking any of the ids fails in this constructor.
 * unbind nulls the fields and detaches both listeners, and may run only once.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.AmountView;

public class FragmentGuard_ViewBinding implements Unbinder {
  private FragmentGuard target;

  /**
   * The clicked views are kept apart from the fragment fields, so unbind can still reach them to
   * detach the listeners after those fields are nulled.
   */
  private View viewBtnSure;

  private View viewTvGuardRenew;

  @UiThread
  public FragmentGuard_ViewBinding(final FragmentGuard target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_exclusive_thum = Utils.findRequiredViewAsType(source, R.id.iv_exclusive_thum, "field 'iv_exclusive_thum'", ImageView.class);
    target.tv_exclusive_title = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_title, "field 'tv_exclusive_title'", TextView.class);
    target.iv_guard_thum = Utils.findRequiredViewAsType(source, R.id.iv_guard_thum, "field 'iv_guard_thum'", ImageView.class);
    target.tv_guard_title = Utils.findRequiredViewAsType(source, R.id.tv_guard_title, "field 'tv_guard_title'", TextView.class);
    target.iv_group_thum = Utils.findRequiredViewAsType(source, R.id.iv_group_thum, "field 'iv_group_thum'", ImageView.class);
    target.tv_group_title = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
    target.ll_upper_wheat = Utils.findRequiredViewAsType(source, R.id.ll_upper_wheat, "field 'll_upper_wheat'", LinearLayout.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    // The lookup and the cast are split because this view both fills a field and receives a
    // listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_guard_renew, "field 'tv_guard_renew' and method 'onClick'");
    target.tv_guard_renew = Utils.castView(view, R.id.tv_guard_renew, "field 'tv_guard_renew'", TextView.class);
    viewTvGuardRenew = view;
    // The listener captures target and forwards to the same onClick as btn_sure. The debouncing
    // base class filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_guard_buy = Utils.findRequiredViewAsType(source, R.id.ll_guard_buy, "field 'll_guard_buy'", LinearLayout.class);
    target.av_guard_buy = Utils.findRequiredViewAsType(source, R.id.av_guard_buy, "field 'av_guard_buy'", AmountView.class);
    target.tv_guard_price = Utils.findRequiredViewAsType(source, R.id.tv_guard_price, "field 'tv_guard_price'", TextView.class);
    // Same split pattern as tv_guard_renew, so both clickable views share one handler method.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    viewBtnSure = view;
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
    FragmentGuard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.tv_title = null;
    target.iv_exclusive_thum = null;
    target.tv_exclusive_title = null;
    target.iv_guard_thum = null;
    target.tv_guard_title = null;
    target.iv_group_thum = null;
    target.tv_group_title = null;
    target.ll_upper_wheat = null;
    target.tv_guard_desc = null;
    target.tv_guard_renew = null;
    target.ll_guard_buy = null;
    target.av_guard_buy = null;
    target.tv_guard_price = null;
    target.btn_sure = null;

    // Detaching the listeners drops their captured reference to the fragment, so the views no
    // longer keep it reachable.
    viewTvGuardRenew.setOnClickListener(null);
    viewTvGuardRenew = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
