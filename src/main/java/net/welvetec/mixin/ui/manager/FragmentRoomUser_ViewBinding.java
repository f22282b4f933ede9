/*
 * Connects a FragmentRoomUser's widget fields to views found under a given root view, and later
 * clears them. The constructor looks up each required id and casts it to the field's widget type.
 * It also attaches a debounced click handler to the clear-search icon, which forwards taps to
 * target.onClick. unbind nulls each bound field and detaches that handler, and it may run only
 * once per binding.
 */
package net.welvetec.mixin.ui.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FragmentRoomUser_ViewBinding implements Unbinder {
  private FragmentRoomUser target;

  /**
   * Held apart from target.iv_clear_search so unbind can still reach the view and remove its
   * listener after the fragment's fields are nulled.
   */
  private View clearSearchView;

  @UiThread
  public FragmentRoomUser_ViewBinding(final FragmentRoomUser target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    // Fetched as a plain View first so one reference serves the field cast, the listener and
    // clearSearchView; the description names both uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'iv_clear_search' and method 'onClick'");
    target.iv_clear_search = Utils.castView(view, R.id.iv_clear_search, "field 'iv_clear_search'", ImageView.class);
    clearSearchView = view;
    // The debouncing listener ignores rapid repeat taps; it captures the constructor's final
    // target parameter, not this.target, so nulling the field does not stop forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    target.rv_lists = Utils.findRequiredViewAsType(source, R.id.rv_lists, "field 'rv_lists'", RecyclerView.class);
    target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rv_search'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomUser target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.iv_clear_search = null;
    target.ed_search = null;
    target.rv_lists = null;
    target.rv_search = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the icon view no
    // longer keeps it reachable.
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
