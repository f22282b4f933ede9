/*
 * Binds the views of an order chat activity's layout to its fields and releases them again.
 * Lookups by id under a root view run on construction, and unbind sets every field to null and may
 * run only once.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class OrderDetailChatActivity_ViewBinding implements Unbinder {
  private OrderDetailChatActivity target;

  /**
   * Uses the window's decor view as root, so the activity's layout must already be set or the
   * first required lookup throws.
   */
  @UiThread
  public OrderDetailChatActivity_ViewBinding(OrderDetailChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailChatActivity_ViewBinding(OrderDetailChatActivity target, View source) {
    // Kept so unbind can later clear the same activity's fields.
    this.target = target;

    target.ll_fast_speak_all = Utils.findRequiredViewAsType(source, R.id.ll_fast_speak_all, "field 'll_fast_speak_all'", LinearLayout.class);
    // The field name and the resource id differ here: the view is found by R.id.toolbar_title but
    // stored in tv_toolbar_title, and the quoted text names the field, so a failure message points
    // at tv_toolbar_title rather than the id.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.im_order_status = Utils.findRequiredViewAsType(source, R.id.im_order_status, "field 'im_order_status'", ImageView.class);
    target.ll_top_order_info = Utils.findRequiredViewAsType(source, R.id.ll_top_order_info, "field 'll_top_order_info'", LinearLayout.class);
    target.tv_top_order_no = Utils.findRequiredViewAsType(source, R.id.tv_top_order_no, "field 'tv_top_order_no'", TextView.class);
    target.tv_top_order_title = Utils.findRequiredViewAsType(source, R.id.tv_top_order_title, "field 'tv_top_order_title'", TextView.class);
    target.tv_top_order_price = Utils.findRequiredViewAsType(source, R.id.tv_top_order_price, "field 'tv_top_order_price'", TextView.class);
    target.tv_top_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_top_feature_title, "field 'tv_top_feature_title'", TextView.class);
    target.tv_order_cancel_boss = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_boss, "field 'tv_order_cancel_boss'", TextView.class);
    target.tv_order_cancel_hunter = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_hunter, "field 'tv_order_cancel_hunter'", TextView.class);
    target.tv_order_cancel_custom = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_custom, "field 'tv_order_cancel_custom'", TextView.class);
    target.tv_order_again = Utils.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tv_order_again'", TextView.class);
    target.tv_order_start = Utils.findRequiredViewAsType(source, R.id.tv_order_start, "field 'tv_order_start'", TextView.class);
    target.tv_order_play_start = Utils.findRequiredViewAsType(source, R.id.tv_order_play_start, "field 'tv_order_play_start'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.ll_complaint = Utils.findRequiredViewAsType(source, R.id.ll_complaint, "field 'll_complaint'", LinearLayout.class);
    target.tv_settlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tv_settlement'", TextView.class);
    // The id tv_comment is also bound by the detail activity's binding; each lookup searches only
    // this activity's own root view, so the two do not interfere.
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.im_show_more = Utils.findRequiredViewAsType(source, R.id.im_show_more, "field 'im_show_more'", ImageView.class);
    target.ll_service_start = Utils.findRequiredViewAsType(source, R.id.ll_service_start, "field 'll_service_start'", LinearLayout.class);
    target.tv_service_start = Utils.findRequiredViewAsType(source, R.id.tv_service_start, "field 'tv_service_start'", TextView.class);
    target.ll_fast = Utils.findRequiredViewAsType(source, R.id.ll_fast, "field 'll_fast'", LinearLayout.class);
    target.ll_fast_speak_explain = Utils.findRequiredViewAsType(source, R.id.ll_fast_speak_explain, "field 'll_fast_speak_explain'", LinearLayout.class);
    target.ll_fast_speak_content = Utils.findRequiredViewAsType(source, R.id.ll_fast_speak_content, "field 'll_fast_speak_content'", LinearLayout.class);
    target.im_fast_speak = Utils.findRequiredViewAsType(source, R.id.im_fast_speak, "field 'im_fast_speak'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper marks, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailChatActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the activity drop its view references; any later dereference
    // of them throws NullPointerException.
    target.ll_fast_speak_all = null;
    target.tv_toolbar_title = null;
    target.im_order_status = null;
    target.ll_top_order_info = null;
    target.tv_top_order_no = null;
    target.tv_top_order_title = null;
    target.tv_top_order_price = null;
    target.tv_top_feature_title = null;
    target.tv_order_cancel_boss = null;
    target.tv_order_cancel_hunter = null;
    target.tv_order_cancel_custom = null;
    target.tv_order_again = null;
    target.tv_order_start = null;
    target.tv_order_play_start = null;
    target.tv_result = null;
    target.ll_complaint = null;
    target.tv_settlement = null;
    target.tv_comment = null;
    target.im_show_more = null;
    target.ll_service_start = null;
    target.tv_service_start = null;
    target.ll_fast = null;
    target.ll_fast_speak_explain = null;
    target.ll_fast_speak_content = null;
    target.im_fast_speak = null;
  }
}
