/*
 * Connects FragmentDispatch to its inflated layout. The constructor finds each view in source by
 * id, assigns it to the matching fragment field, and sends tv_toset's clicks to fragment.onClick.
 * unbind reverses this by clearing the fields and the listener, and it may run only once per
 * binding.
 */
package net.dalralor.dianjing.ui.order.rob;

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

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentDispatch_ViewBinding implements Unbinder {
  private FragmentDispatch target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View tvToSetView;

  @UiThread
  public FragmentDispatch_ViewBinding(final FragmentDispatch fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    fragment.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    fragment.ll_toset = Utils.findRequiredViewAsType(source, R.id.ll_toset, "field 'll_toset'", LinearLayout.class);
    fragment.tv_toset_msg = Utils.findRequiredViewAsType(source, R.id.tv_toset_msg, "field 'tv_toset_msg'", TextView.class);
    fragment.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    fragment.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    fragment.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_toset, "method 'onClick'");
    tvToSetView = view;
    // The debouncing listener ignores repeat clicks that land before it resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDispatch target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.ll_toset = null;
    target.tv_toset_msg = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;

    tvToSetView.setOnClickListener(null);
    tvToSetView = null;
  }
}
