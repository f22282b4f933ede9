/*
 * Connects NobleActivity's view fields to the views in its layout and clears them again. Each view
 * is looked up by id under the given root and checked against the field's type, and unbind sets
 * every field back to null.
 */
package net.welvetec.mixin.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class NobleActivity_ViewBinding implements Unbinder {
  private NobleActivity target;

  @UiThread
  public NobleActivity_ViewBinding(NobleActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NobleActivity_ViewBinding(NobleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
    target.ll_noble_success = Utils.findRequiredViewAsType(source, R.id.ll_noble_success, "field 'll_noble_success'", LinearLayout.class);
    target.svga_noble_result = Utils.findRequiredViewAsType(source, R.id.svga_noble_result, "field 'svga_noble_result'", SVGAImageView.class);
    target.iv_noble_result = Utils.findRequiredViewAsType(source, R.id.iv_noble_result, "field 'iv_noble_result'", ImageView.class);
    target.iv_noble_success = Utils.findRequiredViewAsType(source, R.id.iv_noble_success, "field 'iv_noble_success'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NobleActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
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
