/*
 * Looks up each of RoomHomeActivity's view fields in a root view by resource id, casts the view to
 * the field's declared type and stores it on the activity; unbind() later clears the same fields
 * and drops the activity reference. All lookups happen once, in the constructor, so the activity's
 * layout must already be inflated under that root, and unbind() may run only once per binding.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class RoomHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private RoomHomeActivity target;

  @UiThread
  public RoomHomeActivity_ViewBinding(RoomHomeActivity target) {
    // Uses the window's decor view as the search root, so this must run after setContentView, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomHomeActivity_ViewBinding(RoomHomeActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an IllegalStateException quoting the given field
    // description when the id is absent from source or the view is not of the stated class, so a
    // layout change that drops or retypes one of these views breaks construction.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.svga_my_room = Utils.findRequiredViewAsType(source, R.id.svga_my_room, "field 'svga_my_room'", SVGAImageView.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.mZBannerView1 = Utils.findRequiredViewAsType(source, R.id.mZBannerView1, "field 'mZBannerView1'", MZBannerView.class);
    target.layout_ranking = Utils.findRequiredViewAsType(source, R.id.layout_ranking, "field 'layout_ranking'", LinearLayout.class);
    target.layout_ranking1 = Utils.findRequiredViewAsType(source, R.id.layout_ranking1, "field 'layout_ranking1'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is fetched without a type check because the field is a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", CoordinatorLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomHomeActivity target = this.target;
    // A second unbind() throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected while the activity object itself lives on;
    // each binding added above needs a matching line here.
    target.iv_search = null;
    target.iv_right = null;
    target.svga_my_room = null;
    target.mZBannerView = null;
    target.mZBannerView1 = null;
    target.layout_ranking = null;
    target.layout_ranking1 = null;
    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.layout_data = null;
    target.viewpager = null;
    target.tabers = null;
  }
}
