/*
 * Connects FragmentChatRoom's annotated fields to views found by id in the given layout. Taps on
 * the header button, its animation view and the search icon are routed to the fragment's onClick
 * through debouncing listeners. unbind clears every field and listener; a second call throws
 * IllegalStateException.
 */
package net.welvetec.mixin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class FragmentChatRoom_ViewBinding implements Unbinder {
  private FragmentChatRoom target;

  /**
   * The three clickable views are stored so unbind can detach their listeners.
   */
  private View view2131755251;

  private View view2131755250;

  private View view2131755248;

  @UiThread
  public FragmentChatRoom_ViewBinding(final FragmentChatRoom target, View source) {
    this.target = target;

    View view;
    // Each lookup is a required find, which throws with the quoted description if the layout lacks
    // the id or the view has another type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", ImageView.class);
    view2131755251 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // reset. This adds to the fragment's own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.svga_my_room, "field 'svga_my_room' and method 'onClick'");
    target.svga_my_room = Utils.castView(view, R.id.svga_my_room, "field 'svga_my_room'", SVGAImageView.class);
    view2131755250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.mZBannerView_rank = Utils.findRequiredViewAsType(source, R.id.mZBannerView_rank, "field 'mZBannerView_rank'", MZBannerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.layout_data = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layout_data'", CoordinatorLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    // The search icon has no field; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view2131755248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChatRoom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes the check above fail on any later call.
    this.target = null;

    target.toolbar_title = null;
    target.btn_right = null;
    target.svga_my_room = null;
    target.mZBannerView = null;
    target.mZBannerView_rank = null;
    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.layout_data = null;
    target.viewpager = null;
    target.tabers = null;

    // Removing the listeners drops the references to the fragment held by the anonymous listener
    // classes.
    view2131755251.setOnClickListener(null);
    view2131755251 = null;
    view2131755250.setOnClickListener(null);
    view2131755250 = null;
    view2131755248.setOnClickListener(null);
    view2131755248 = null;
  }
}
