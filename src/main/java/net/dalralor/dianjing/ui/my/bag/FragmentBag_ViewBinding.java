/*
 * Connects FragmentBag's annotated fields to views under the given root and routes clicks on the
 * give and use buttons to onViewClicked, which tells them apart by view id. Each lookup fails if
 * the id is missing or the view has the wrong type. The two clickable views are kept in fields so
 * unbind can remove their listeners after nulling the fragment's fields.
 */
package net.dalralor.dianjing.ui.my.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentBag_ViewBinding implements Unbinder {
  private FragmentBag target;

  private View view2131756255;

  private View view2131756256;

  @UiThread
  public FragmentBag_ViewBinding(final FragmentBag target, View source) {
    this.target = target;

    target.rv_bag = Utils.findRequiredViewAsType(source, R.id.rv_bag, "field 'rv_bag'", RecyclerView.class);
    // emptyView and bottom_btn are bound as plain View, so no cast is done for them.
    target.empty_view = Utils.findRequiredView(source, R.id.emptyView, "field 'empty_view'");
    target.refresh_bag = Utils.findRequiredViewAsType(source, R.id.refresh_bag, "field 'refresh_bag'", SmartRefreshLayout.class);
    target.bottom_btn = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottom_btn'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_bag_give, "field 'btn_bag_give' and method 'onViewClicked'");
    target.btn_bag_give = Utils.castView(view, R.id.btn_bag_give, "field 'btn_bag_give'", Button.class);
    view2131756255 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bag_use, "field 'btn_bag_use' and method 'onViewClicked'");
    target.btn_bag_use = Utils.castView(view, R.id.btn_bag_use, "field 'btn_bag_use'", Button.class);
    view2131756256 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_bag = null;
    target.empty_view = null;
    target.refresh_bag = null;
    target.bottom_btn = null;
    target.btn_bag_give = null;
    target.btn_bag_use = null;

    // Listeners are removed through the stored views because the fragment's button fields were
    // already nulled above.
    view2131756255.setOnClickListener(null);
    view2131756255 = null;
    view2131756256.setOnClickListener(null);
    view2131756256 = null;
  }
}
