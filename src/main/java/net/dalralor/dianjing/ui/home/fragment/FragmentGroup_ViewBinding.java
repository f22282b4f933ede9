/*
 * Binds a FragmentGroup's views and its publish button's click to the fragment. The caller passes
 * the root view to search, typically the fragment's inflated layout; there is no overload that
 * uses a window. Each required id is looked up and cast, and a missing or wrongly typed view
 * throws during construction. unbind() nulls every bound field once and detaches the one click
 * listener it registered.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.XCRecyclerView;

public class FragmentGroup_ViewBinding implements Unbinder {
  private FragmentGroup target;

  /**
   * Held separately so unbind can still remove the listener after target.iv_publish has been
   * nulled.
   */
  private View publishView;

  @UiThread
  public FragmentGroup_ViewBinding(final FragmentGroup target, View source) {
    this.target = target;

    View view;
    target.rv_topic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rv_topic'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.gv_recommend = Utils.findRequiredViewAsType(source, R.id.gv_recommend, "field 'gv_recommend'", LXGridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // emptyView is bound as a plain View, so no cast is done and any widget type with that id is
    // accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    // The description names both the field and the method because this one view serves as a field
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    publishView = view;
    // Clicks are forwarded to target.onClick with the clicked view, which the fragment dispatches
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGroup target = this.target;
    // Guards against a double unbind; target is cleared before the fields so a repeat call fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_topic = null;
    target.scrollView = null;
    target.gv_recommend = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.iv_publish = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
