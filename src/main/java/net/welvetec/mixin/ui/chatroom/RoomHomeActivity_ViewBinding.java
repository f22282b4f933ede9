/*
 * Binds the views of the room home layout to fields of a RoomHomeActivity and clears them again.
 * The constructor looks up fifteen views by resource id inside a source view and stores each one
 * in a field of the target. unbind nulls the same fields and forgets the target. Construction must
 * come first, and unbind can run only once, because a second call finds no target and throws.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class RoomHomeActivity_ViewBinding implements Unbinder {
  private RoomHomeActivity target;

  @UiThread
  public RoomHomeActivity_ViewBinding(RoomHomeActivity target) {
    // With no explicit source, lookups start from the activity window's decor view, so the layout
    // must already be set on the window before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomHomeActivity_ViewBinding(RoomHomeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails at once with an
    // exception naming the field, rather than leaving the field null.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.svga_my_room = Utils.findRequiredViewAsType(source, R.id.svga_my_room, "field 'svga_my_room'", SVGAImageView.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.mZBannerView1 = Utils.findRequiredViewAsType(source, R.id.mZBannerView1, "field 'mZBannerView1'", MZBannerView.class);
    target.layout_ranking = Utils.findRequiredViewAsType(source, R.id.layout_ranking, "field 'layout_ranking'", LinearLayout.class);
    target.layout_ranking1 = Utils.findRequiredViewAsType(source, R.id.layout_ranking1, "field 'layout_ranking1'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is kept as a plain View, so no type check is made for it.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", CoordinatorLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what makes any later unbind call hit the exception above.
    this.target = null;

    // Nulling every field lets the views be collected even while the activity object lives on. The
    // list matches the constructor's fields one for one.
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
    target.action_bar = null;
  }
}
