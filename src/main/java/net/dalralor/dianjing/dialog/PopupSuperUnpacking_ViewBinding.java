/*
 * Binds the views of a PopupSuperUnpacking window to its fields and routes clicks on the
 * fl_retreat and fl_again frames to its onClick method. The one-argument constructor passes the
 * window's decor view as the root. The two-argument constructor looks up every required view under
 * that root and assigns the target's fields. It also keeps the two clickable views so their
 * listeners can be detached later. unbind reverses all of this and may run only once per binding;
 * a second call throws.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;

public class PopupSuperUnpacking_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private PopupSuperUnpacking target;

  /**
   * Kept only so unbind can detach the click listener from the fl_retreat view.
   */
  private View view2131757590;

  private View view2131757591;

  @UiThread
  public PopupSuperUnpacking_ViewBinding(PopupSuperUnpacking target) {
    // Every id below must then exist somewhere in the target's window, not just in one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSuperUnpacking_ViewBinding(final PopupSuperUnpacking target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws, naming the field in its message, if the id is absent
    // under source or the view is not the given class.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.svga_open_box = Utils.findRequiredViewAsType(source, R.id.svga_open_box, "field 'svga_open_box'", SVGAImageView.class);
    target.svga_result_start = Utils.findRequiredViewAsType(source, R.id.svga_result_start, "field 'svga_result_start'", SVGAImageView.class);
    target.svga_gain_stop = Utils.findRequiredViewAsType(source, R.id.svga_gain_stop, "field 'svga_gain_stop'", SVGAImageView.class);
    target.svga_fierce_stop = Utils.findRequiredViewAsType(source, R.id.svga_fierce_stop, "field 'svga_fierce_stop'", SVGAImageView.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", FrameLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.ll_header1 = Utils.findRequiredViewAsType(source, R.id.ll_header1, "field 'll_header1'", FrameLayout.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
    target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LinearLayout.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    target.tv_gift_x = Utils.findRequiredViewAsType(source, R.id.tv_gift_x, "field 'tv_gift_x'", TextView.class);
    target.tv_gift_num = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tv_gift_num'", TextView.class);
    // Looked up once as a plain View so the same instance can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.fl_retreat, "field 'fl_retreat' and method 'onClick'");
    target.fl_retreat = Utils.castView(view, R.id.fl_retreat, "field 'fl_retreat'", FrameLayout.class);
    view2131757590 = view;
    // The debouncing listener suppresses rapid repeated clicks. Both frames call the same onClick,
    // so the target must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_again, "field 'fl_again' and method 'onClick'");
    target.fl_again = Utils.castView(view, R.id.fl_again, "field 'fl_again'", FrameLayout.class);
    view2131757591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupSuperUnpacking target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.layout = null;
    target.svga_open_box = null;
    target.svga_result_start = null;
    target.svga_gain_stop = null;
    target.svga_fierce_stop = null;
    target.iv_heart = null;
    target.ll_header = null;
    target.tv_price = null;
    target.tv_unit = null;
    target.ll_header1 = null;
    target.tv_price1 = null;
    target.tv_unit1 = null;
    target.ll_footer = null;
    target.tv_gift_name = null;
    target.tv_gift_x = null;
    target.tv_gift_num = null;
    target.fl_retreat = null;
    target.fl_again = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // target, reachable.
    view2131757590.setOnClickListener(null);
    view2131757590 = null;
    view2131757591.setOnClickListener(null);
    view2131757591 = null;
  }
}
