/*
 * Connects FragmentRoomCenter's view fields to their ids inside the inflated layout;
 * ButterKnife.bind(this, view) in onCreateView constructs it. The constructor finds and casts each
 * view from the given root, and unbind sets the same fields back to null. A second unbind throws,
 * because the first call clears target.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FragmentRoomCenter_ViewBinding implements Unbinder {
  private FragmentRoomCenter target;

  @UiThread
  public FragmentRoomCenter_ViewBinding(FragmentRoomCenter target, View source) {
    this.target = target;

    target.rl_recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_recyclerView, "field 'rl_recyclerView'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_create = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tv_create'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.ll_create = Utils.findRequiredViewAsType(source, R.id.ll_create, "field 'll_create'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recyclerView = null;
    target.refreshLayout = null;
    target.tv_create = null;
    target.tv_title = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.recyclerView = null;
    target.ll_layout = null;
    target.ll_create = null;
  }
}
