/*
 * Connects fourteen views in a MessageP2PActivity's layout to the activity's fields, and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, so the
 * activity's content must already be set before binding. The two-argument form looks up each
 * required id under source and casts it to the field's declared type. No listeners are attached,
 * so unbind only nulls fields, and it rejects a second call.
 */
package net.welvetec.mixin.ui.message;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;

public class MessageP2PActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null serves as the marker that bindings are
   * already cleared.
   */
  private MessageP2PActivity target;

  @UiThread
  public MessageP2PActivity_ViewBinding(MessageP2PActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's content view are
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageP2PActivity_ViewBinding(MessageP2PActivity target, View source) {
    this.target = target;

    target.rl_vp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rl_vp'", RelativeLayout.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    // The layout id is viewpager while the field is viewPager; the description string carries the
    // field name so a lookup failure points at the Java field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.im_menu = Utils.findRequiredViewAsType(source, R.id.im_menu, "field 'im_menu'", ImageView.class);
    target.tv_action_bar = Utils.findRequiredViewAsType(source, R.id.tv_action_bar, "field 'tv_action_bar'", TextView.class);
    // The view at this id must be a RelativeLayout or subclass; any other type makes the cast fail
    // at bind time.
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_handle_first = Utils.findRequiredViewAsType(source, R.id.tv_handle_first, "field 'tv_handle_first'", TextView.class);
    target.tv_handle_more = Utils.findRequiredViewAsType(source, R.id.tv_handle_more, "field 'tv_handle_more'", TextView.class);
    target.tv_order_status_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_status_desc, "field 'tv_order_status_desc'", TextView.class);
    // Needs the app's MarqueeTextView at this id, so a plain TextView in the layout would fail the
    // cast even though both show text.
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", MarqueeTextView.class);
    // Bound without a cast, so any view type at view_top is accepted.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.ll_invite_room = Utils.findRequiredViewAsType(source, R.id.ll_invite_room, "field 'll_invite_room'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageP2PActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the null check above rejects any later call.
    this.target = null;

    target.rl_vp = null;
    target.ll_order = null;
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
    target.view_top = null;
    target.ll_invite_room = null;
  }
}
