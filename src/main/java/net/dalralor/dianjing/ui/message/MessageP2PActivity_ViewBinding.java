/*
 * Binds fifteen of the activity's views to its fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so it needs the content
 * view to be set already. The two-argument form lets any other root be searched. No listeners are
 * attached here, so unbind only nulls fields.
 */
package net.dalralor.dianjing.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;

public class MessageP2PActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as its only-once guard.
   */
  private MessageP2PActivity target;

  @UiThread
  public MessageP2PActivity_ViewBinding(MessageP2PActivity target) {
    // Searching the decor view covers the whole window, not only the content view, so ids in the
    // window's own chrome are also reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageP2PActivity_ViewBinding(MessageP2PActivity target, View source) {
    this.target = target;

    target.rl_vp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rl_vp'", RelativeLayout.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    target.ll_note = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'll_note'", LinearLayout.class);
    // The layout id is lowercase while the field is camel case, and the error text names the
    // field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.im_menu = Utils.findRequiredViewAsType(source, R.id.im_menu, "field 'im_menu'", ImageView.class);
    target.tv_action_bar = Utils.findRequiredViewAsType(source, R.id.tv_action_bar, "field 'tv_action_bar'", TextView.class);
    // Typed as RelativeLayout whatever its prefix suggests, so the layout element must be a
    // RelativeLayout or the cast check throws.
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_handle_first = Utils.findRequiredViewAsType(source, R.id.tv_handle_first, "field 'tv_handle_first'", TextView.class);
    target.tv_handle_more = Utils.findRequiredViewAsType(source, R.id.tv_handle_more, "field 'tv_handle_more'", TextView.class);
    target.tv_order_status_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_status_desc, "field 'tv_order_status_desc'", TextView.class);
    // Requires the app's MarqueeTextView here, so a plain TextView with this id fails the type
    // check.
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", MarqueeTextView.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
    // Untyped lookup, so any kind of View with this id is accepted.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageP2PActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so any later call hits the guard above.
    this.target = null;

    target.rl_vp = null;
    target.ll_order = null;
    target.ll_note = null;
    target.viewPager = null;
    target.im_menu = null;
    target.tv_action_bar = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_handle_first = null;
    target.tv_handle_more = null;
    target.tv_order_status_desc = null;
    target.tv_order_title = null;
    target.tv_order_note = null;
    target.view_top = null;
  }
}
