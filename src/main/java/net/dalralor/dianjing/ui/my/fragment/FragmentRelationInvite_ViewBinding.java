/*
 * Connects FragmentRelationInvite to its layout. The constructor finds each view by id under the
 * given root, stores it in the matching field, and routes clicks on the clear-search icon to
 * target.onClick through a debouncing listener. unbind undoes this by nulling the fields and
 * detaching that listener, and it may run only once per binding.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentRelationInvite_ViewBinding implements Unbinder {
  private FragmentRelationInvite target;

  /**
   * Keeps the clear-search view so that unbind can remove its click listener.
   */
  private View view7f100170;

  @UiThread
  public FragmentRelationInvite_ViewBinding(final FragmentRelationInvite target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // that lacks any of these views fails here, at bind time.
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    // The clear icon is looked up once as a plain View, so the same reference gets the listener
    // and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'");
    target.im_clear_search = Utils.castView(view, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
    view7f100170 = view;
    // The debouncing listener ignores clicks that follow too quickly after one it has just passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.listView_relation = Utils.findRequiredViewAsType(source, R.id.listView_relation, "field 'listView_relation'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRelationInvite target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_search = null;
    target.im_clear_search = null;
    target.iv_search = null;
    target.listView_relation = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;

    // Detaching the listener stops later clicks from reaching a fragment whose fields are now
    // null.
    view7f100170.setOnClickListener(null);
    view7f100170 = null;
  }
}
