/*
 * Binds FragmentRob to its inflated layout: it finds each required view by id, stores it in the
 * matching fragment field, and routes taps on tv_toset to onClick. unbind reverses this and can
 * run only once.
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

public class FragmentRob_ViewBinding implements Unbinder {
  private FragmentRob target;

  private View toSetView;

  @UiThread
  public FragmentRob_ViewBinding(final FragmentRob target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.ll_toset = Utils.findRequiredViewAsType(source, R.id.ll_toset, "field 'll_toset'", LinearLayout.class);
    target.tv_toset_msg = Utils.findRequiredViewAsType(source, R.id.tv_toset_msg, "field 'tv_toset_msg'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toset, "method 'onClick'");
    toSetView = view;
    // The debouncing listener ignores taps that come too close together before calling onClick.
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
    FragmentRob target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.ll_toset = null;
    target.tv_toset_msg = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;

    // The click listener is removed as well as the field references cleared, so the view no longer
    // points back at the fragment.
    toSetView.setOnClickListener(null);
    toSetView = null;
  }
}
