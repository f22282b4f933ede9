/*
 * Binds the noble fragment's views by resource ID from a given root view and assigns them to the
 * fragment's fields, each lookup failing if its view is absent or of the wrong type. Three views,
 * the left, right and confirm buttons, also send their clicks to the fragment's single click(View)
 * method, which can tell them apart by view ID. unbind() reverses this: it nulls the fields and
 * detaches the listeners, so it must follow the constructor and may run only once.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;

public class FragmentNoble_ViewBinding implements Unbinder {
  private FragmentNoble target;

  /**
   * Each view that got a click listener is kept here, because unbind() must clear that listener
   * even after the fragment's own fields are nulled.
   */
  private View leftClickTarget;
  private View rightClickTarget;
  private View sureClickTarget;

  /**
   * Each lookup throws if the ID is missing or the view has another type, so a layout without one
   * of these views fails here rather than later at use.
   */
  @UiThread
  public FragmentNoble_ViewBinding(final FragmentNoble target, View source) {
    this.target = target;

    View view;
    target.svga_im_appear = Utils.findRequiredViewAsType(source, R.id.svga_im_appear, "field 'svga_im_appear'", SVGAImageView.class);
    target.iv_appear = Utils.findRequiredViewAsType(source, R.id.iv_appear, "field 'iv_appear'", ImageView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tv_btn_left' and method 'click'");
    target.tv_btn_left = Utils.castView(view, R.id.tv_btn_left, "field 'tv_btn_left'", TextView.class);
    leftClickTarget = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before calling doClick, so the
    // fragment's click handler need not guard against double taps from these three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tv_btn_right' and method 'click'");
    target.tv_btn_right = Utils.castView(view, R.id.tv_btn_right, "field 'tv_btn_right'", TextView.class);
    rightClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'click'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", TextView.class);
    sureClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_noble_give = Utils.findRequiredViewAsType(source, R.id.ll_noble_give, "field 'll_noble_give'", LinearLayout.class);
    target.tv_noble_give = Utils.findRequiredViewAsType(source, R.id.tv_noble_give, "field 'tv_noble_give'", TextView.class);
    target.tv_give_gift = Utils.findRequiredViewAsType(source, R.id.tv_give_gift, "field 'tv_give_gift'", MarqueeTextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", LXGridView.class);
  }

  /**
   * The first call swaps target to null, so a second call finds null and throws
   * IllegalStateException instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentNoble target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svga_im_appear = null;
    target.iv_appear = null;
    target.tv_desc = null;
    target.tv_btn_left = null;
    target.tv_btn_right = null;
    target.btn_sure = null;
    target.ll_noble_give = null;
    target.tv_noble_give = null;
    target.tv_give_gift = null;
    target.gridView = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment as target, from
    // views that may outlive it.
    leftClickTarget.setOnClickListener(null);
    leftClickTarget = null;
    rightClickTarget.setOnClickListener(null);
    rightClickTarget = null;
    sureClickTarget.setOnClickListener(null);
    sureClickTarget = null;
  }
}
