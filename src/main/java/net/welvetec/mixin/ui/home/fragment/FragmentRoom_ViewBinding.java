/*
 * Connects FragmentRoom's nine view fields to their ids in a given root view, and unbind clears
 * them again. The constructor must run after the layout is inflated, since each lookup searches
 * the source view's hierarchy.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.ChildViewPager;

public class FragmentRoom_ViewBinding implements Unbinder {
  private FragmentRoom target;

  @UiThread
  public FragmentRoom_ViewBinding(FragmentRoom target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.ll_room_list = Utils.findRequiredViewAsType(source, R.id.ll_room_list, "field 'll_room_list'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_room_center = Utils.findRequiredViewAsType(source, R.id.ll_room_center, "field 'll_room_center'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ChildViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ll_room_list = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.ll_room_center = null;
    target.viewpager = null;
    target.tabers = null;
  }
}
