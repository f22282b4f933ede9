/*
 * Wires FragmentNoble's @BindView fields to views found in the inflated layout and sends clicks on
 * the left, right and sure buttons to FragmentNoble.click. Each required lookup throws if its id
 * is missing or has the wrong type. unbind reverses all of this and can run only once.
 */
package net.welvetec.mixin.ui.my.shop;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;

public class FragmentNoble_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private FragmentNoble target;

  /**
   * The three click views are kept so unbind can remove their listeners.
   */
  private View tvBtnLeftView;
  private View tvBtnRightView;
  private View btnSureView;

  @UiThread
  public FragmentNoble_ViewBinding(final FragmentNoble target, View source) {
    this.target = target;

    target.svga_im_appear = Utils.findRequiredViewAsType(source, R.id.svga_im_appear, "field 'svga_im_appear'", SVGAImageView.class);
    target.iv_appear = Utils.findRequiredViewAsType(source, R.id.iv_appear, "field 'iv_appear'", ImageView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    View view;
    // Each clickable view is looked up once as a plain View, cast for its field, stored, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tv_btn_left' and method 'click'");
    target.tv_btn_left = Utils.castView(view, R.id.tv_btn_left, "field 'tv_btn_left'", TextView.class);
    tvBtnLeftView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which works together with ClickUtils.isFastClick in click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tv_btn_right' and method 'click'");
    target.tv_btn_right = Utils.castView(view, R.id.tv_btn_right, "field 'tv_btn_right'", TextView.class);
    tvBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'click'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", TextView.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ll_noble_give = Utils.findRequiredViewAsType(source, R.id.ll_noble_give, "field 'll_noble_give'", LinearLayout.class);
    target.tv_noble_give = Utils.findRequiredViewAsType(source, R.id.tv_noble_give, "field 'tv_noble_give'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", LXGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNoble target = this.target;
    // A second unbind throws here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields makes the fragment stop holding views from a layout that is gone.
    target.svga_im_appear = null;
    target.iv_appear = null;
    target.tv_desc = null;
    target.tv_btn_left = null;
    target.tv_btn_right = null;
    target.btn_sure = null;
    target.ll_noble_give = null;
    target.tv_noble_give = null;
    target.gridView = null;

    // The listeners are removed because each one holds a reference to the fragment through target.
    tvBtnLeftView.setOnClickListener(null);
    tvBtnLeftView = null;
    tvBtnRightView.setOnClickListener(null);
    tvBtnRightView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
