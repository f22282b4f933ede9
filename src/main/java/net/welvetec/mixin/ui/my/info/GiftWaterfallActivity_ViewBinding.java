/*
 * Binds GiftWaterfallActivity's five view fields by resource ID from a root view and nulls them on
 * unbind. The one-argument constructor uses the window's decor view as the root. Each lookup is
 * required, so a missing ID fails when the binding is built.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;

public class GiftWaterfallActivity_ViewBinding implements Unbinder {
  private GiftWaterfallActivity target;

  @UiThread
  public GiftWaterfallActivity_ViewBinding(GiftWaterfallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftWaterfallActivity_ViewBinding(GiftWaterfallActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_bg_list = Utils.findRequiredViewAsType(source, R.id.ll_bg_list, "field 'll_bg_list'", LinearLayout.class);
    target.iv_gift_wall = Utils.findRequiredViewAsType(source, R.id.iv_gift_wall, "field 'iv_gift_wall'", SVGAImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // v_wall_bottom is declared as a plain View, so no type cast is needed.
    target.v_wall_bottom = Utils.findRequiredView(source, R.id.v_wall_bottom, "field 'v_wall_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftWaterfallActivity target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ll_bg_list = null;
    target.iv_gift_wall = null;
    target.recyclerView = null;
    target.v_wall_bottom = null;
  }
}
