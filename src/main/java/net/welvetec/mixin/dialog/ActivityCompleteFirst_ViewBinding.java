/*
 * Connects ActivityCompleteFirst to its layout. It finds six view fields by id, then gives five
 * more views a click listener that passes the tapped view to target.onClick. Those five views are
 * stored in fields so that unbind can detach their listeners. unbind clears all fields and works
 * only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityCompleteFirst_ViewBinding implements Unbinder {
  private ActivityCompleteFirst target;

  /**
   * There is one field for each view that has a click listener; unbind uses them to remove the
   * listeners.
   */
  private View view2131755304;

  private View view2131755305;

  private View view2131755308;

  private View view2131755377;

  private View view2131755372;

  @UiThread
  public ActivityCompleteFirst_ViewBinding(ActivityCompleteFirst target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCompleteFirst_ViewBinding(final ActivityCompleteFirst target, View source) {
    this.target = target;

    // Reused for each click binding before it is stored in its own field.
    View view;
    // Throws if a view is missing or of another type; the quoted field name appears in the error.
    target.rv_gift_bag = Utils.findRequiredViewAsType(source, R.id.rv_gift_bag, "field 'rv_gift_bag'", RecyclerView.class);
    target.ll_gift_describe = Utils.findRequiredViewAsType(source, R.id.ll_gift_describe, "field 'll_gift_describe'", LinearLayout.class);
    target.iv_gift_icon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'iv_gift_icon'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    target.tv_gift_type = Utils.findRequiredViewAsType(source, R.id.tv_gift_type, "field 'tv_gift_type'", TextView.class);
    target.tv_gift_describe = Utils.findRequiredViewAsType(source, R.id.tv_gift_describe, "field 'tv_gift_describe'", TextView.class);
    // findRequiredView throws if click_to_dismiss is missing; the quoted method name appears in
    // the error.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset, which it posts back
    // on the main thread, has run; this comes before the isFastClick check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The click on layout is forwarded as well, but onClick has no case for it.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    view2131755305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_accept: onClick finishes the screen.
    view = Utils.findRequiredView(source, R.id.iv_accept, "method 'onClick'");
    view2131755308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close: onClick finishes the screen, the same as accept.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_gift_close: onClick only hides the detail panel.
    view = Utils.findRequiredView(source, R.id.iv_gift_close, "method 'onClick'");
    view2131755372 = view;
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
    ActivityCompleteFirst target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled so the layout can be freed with the activity.
    target.rv_gift_bag = null;
    target.ll_gift_describe = null;
    target.iv_gift_icon = null;
    target.tv_gift_name = null;
    target.tv_gift_type = null;
    target.tv_gift_describe = null;

    // Each listener is removed before its view field is nulled, so no callback can reach the
    // unbound target.
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
    view2131755308.setOnClickListener(null);
    view2131755308 = null;
    view2131755377.setOnClickListener(null);
    view2131755377 = null;
    view2131755372.setOnClickListener(null);
    view2131755372 = null;
  }
}
