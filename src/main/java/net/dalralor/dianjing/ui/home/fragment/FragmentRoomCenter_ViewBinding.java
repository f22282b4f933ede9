/*
 * Connects each view field of FragmentRoomCenter to the view with the matching id under source,
 * and the required lookups report the field name when a view is missing. unbind sets the fields
 * back to null, so the fragment no longer holds the views.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.dalralor.dianjing.R;

public class FragmentRoomCenter_ViewBinding implements Unbinder {
  private FragmentRoomCenter target;

  @UiThread
  public FragmentRoomCenter_ViewBinding(FragmentRoomCenter target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_create = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tv_create'", TextView.class);
    // emptyView is looked up as a plain View, so no type cast applies to it.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomCenter target = this.target;
    // target is set to null by the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.tv_create = null;
    target.emptyView = null;
    target.load_failed = null;
    target.recyclerView = null;
    target.layout = null;
  }
}
