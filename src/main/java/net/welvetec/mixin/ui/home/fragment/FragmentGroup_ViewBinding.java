/*
 * Connects FragmentGroup's view fields to views found by id in the given root, and sends clicks on
 * iv_publish to FragmentGroup.onClick. The constructor does every lookup at once and throws if the
 * layout lacks any of the ids. unbind reverses this and may run only once per binding.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XCRecyclerView;

public class FragmentGroup_ViewBinding implements Unbinder {
  private FragmentGroup target;

  /**
   * Kept apart from target.iv_publish so unbind can still reach the clicked view to detach its
   * listener.
   */
  private View viewIvPublish;

  @UiThread
  public FragmentGroup_ViewBinding(final FragmentGroup target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    // The lookup and the cast are split because this view both fills a field and receives the
    // click listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    viewIvPublish = view;
    // The anonymous listener captures target, so it keeps the fragment reachable until unbind
    // clears it. The debouncing base class filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.iv_publish = null;
    target.iv_loading = null;

    // Detaching the listener drops its captured reference to the fragment.
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
  }
}
