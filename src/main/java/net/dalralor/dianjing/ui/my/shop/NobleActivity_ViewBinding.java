/*
 * Binds the noble activity's pager, tab bar, success banner and its images by resource ID, and
 * unbind() nulls those fields again; none of these views gets a listener.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class NobleActivity_ViewBinding implements Unbinder {
  private NobleActivity target;

  /**
   * Uses the window's decor view as the root, so every ID is looked up across the whole activity
   * layout.
   */
  @UiThread
  public NobleActivity_ViewBinding(NobleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NobleActivity_ViewBinding(NobleActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
    target.ll_noble_success = Utils.findRequiredViewAsType(source, R.id.ll_noble_success, "field 'll_noble_success'", LinearLayout.class);
    target.svga_noble_result = Utils.findRequiredViewAsType(source, R.id.svga_noble_result, "field 'svga_noble_result'", SVGAImageView.class);
    target.iv_noble_result = Utils.findRequiredViewAsType(source, R.id.iv_noble_result, "field 'iv_noble_result'", ImageView.class);
    target.iv_noble_success = Utils.findRequiredViewAsType(source, R.id.iv_noble_success, "field 'iv_noble_success'", ImageView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first one sets target to null before
   * clearing the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    NobleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tab_layout = null;
    target.ll_noble_success = null;
    target.svga_noble_result = null;
    target.iv_noble_result = null;
    target.iv_noble_success = null;
  }
}
