/*
 * Looks up the fragment's views by resource id inside a given root view and stores them in the
 * fragment's fields. It also routes clicks on the clear-search icon to the fragment's onClick, and
 * unbind reverses all of this. The constructor must run before the fragment reads these fields.
 * unbind may run only once, after which the fields are null and the icon no longer reports clicks.
 */
package net.dalralor.dianjing.ui.manager;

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

import net.dalralor.dianjing.R;

public class FragmentRoomUser_ViewBinding implements Unbinder {
  private FragmentRoomUser target;

  /**
   * Kept so unbind can detach the listener from the same view, because the fragment's own
   * iv_clear_search field is nulled before the listener is removed.
   */
  private View viewClearSearch;

  @UiThread
  public FragmentRoomUser_ViewBinding(final FragmentRoomUser target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent from source, so a layout
    // missing any of these views fails at binding time rather than at first use.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    // Fetched as a plain View first so the one reference can be cast into the field, remembered
    // for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'iv_clear_search' and method 'onClick'");
    target.iv_clear_search = Utils.castView(view, R.id.iv_clear_search, "field 'iv_clear_search'", ImageView.class);
    viewClearSearch = view;
    // The debouncing listener ignores further taps until the current click has been handled, so a
    // double tap calls onClick once.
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
    // A second call throws instead of doing nothing, so a repeated unbind during teardown shows up
    // at once.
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

    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
  }
}
