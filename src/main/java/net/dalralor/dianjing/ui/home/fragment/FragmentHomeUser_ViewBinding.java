/*
 * Connects FragmentHomeUser's annotated view fields to the views in a given root and routes taps
 * on tv_toset to the fragment's onClick through a debouncing listener; unbind() later clears those
 * fields and the listener.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class FragmentHomeUser_ViewBinding implements Unbinder {
  private FragmentHomeUser target;

  private View viewTvToset;

  @UiThread
  public FragmentHomeUser_ViewBinding(final FragmentHomeUser target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty_list = Utils.findRequiredView(source, R.id.empty_list, "field 'empty_list'");
    target.tv_empty_list = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tv_empty_list'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toset, "field 'tv_toset' and method 'onClick'");
    target.tv_toset = Utils.castView(view, R.id.tv_toset, "field 'tv_toset'", TextView.class);
    // Kept so that unbind can detach the click listener.
    viewTvToset = view;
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
    FragmentHomeUser target = this.target;
    // Clearing target first makes a second unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty_list = null;
    target.tv_empty_list = null;
    target.tv_toset = null;

    viewTvToset.setOnClickListener(null);
    viewTvToset = null;
  }
}
