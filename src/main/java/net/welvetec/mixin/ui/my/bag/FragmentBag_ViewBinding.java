/*
 * Binds FragmentBag's six view fields from its inflated view and routes clicks on both bottom
 * buttons to onViewClicked, which tells them apart by id. unbind clears the fields, removes both
 * listeners and may run only once.
 */
package net.welvetec.mixin.ui.my.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FragmentBag_ViewBinding implements Unbinder {
  private FragmentBag target;

  /**
   * view2131756405 and view2131756406 keep the two clickable views, so unbind can still detach
   * their listeners after the fields are cleared.
   */
  private View view2131756405;

  private View view2131756406;

  @UiThread
  public FragmentBag_ViewBinding(final FragmentBag target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bag, "field 'recyclerView'", RecyclerView.class);
    // empty_view and bottom_btn are bound as plain View, since the fragment only sets their
    // background or visibility.
    target.empty_view = Utils.findRequiredView(source, R.id.emptyView, "field 'empty_view'");
    target.refresh_bag = Utils.findRequiredViewAsType(source, R.id.refresh_bag, "field 'refresh_bag'", SmartRefreshLayout.class);
    target.bottom_btn = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottom_btn'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tv_btn_left' and method 'onViewClicked'");
    // The view is looked up once and cast separately, so the same instance gets both the field and
    // the listener.
    target.tv_btn_left = Utils.castView(view, R.id.tv_btn_left, "field 'tv_btn_left'", TextView.class);
    view2131756405 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not start two gives or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tv_btn_right' and method 'onViewClicked'");
    target.tv_btn_right = Utils.castView(view, R.id.tv_btn_right, "field 'tv_btn_right'", TextView.class);
    view2131756406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBag target = this.target;
    // A second unbind throws; target is nulled right after the check, so any later call fails it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty_view = null;
    target.refresh_bag = null;
    target.bottom_btn = null;
    target.tv_btn_left = null;
    target.tv_btn_right = null;

    // Listeners are removed last, through the saved views rather than the fields already set to
    // null.
    view2131756405.setOnClickListener(null);
    view2131756405 = null;
    view2131756406.setOnClickListener(null);
    view2131756406 = null;
  }
}
