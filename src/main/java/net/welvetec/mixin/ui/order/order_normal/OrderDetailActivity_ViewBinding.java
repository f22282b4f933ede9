/*
 * Connects an order-detail activity to the views in its layout, then releases them. The
 * two-argument constructor finds each view by resource id under a root view and stores it directly
 * in a field of the activity, so those fields must be visible from this package. The one-argument
 * constructor does the same with the window's decor view as the root. unbind sets every one of
 * those fields back to null and drops the stored activity. Constructor and unbind list the fields
 * in the same order, so a view added or removed in one list must change in the other.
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

/**
 * Implementing Unbinder lets whoever creates this object release the views through that interface
 * alone, without knowing the concrete type.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already released.
   */
  private OrderDetailActivity target;

  /**
   * Searches from the decor view, so the layout must already be set on the window; called earlier,
   * the first required lookup finds nothing and throws IllegalStateException.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root for views that sit under some view other than the window's, and must
   * run on the UI thread as the annotation marks.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    // Stored first so unbind can reach the same activity later; if a lookup below throws,
    // construction fails and any fields already assigned stay set on the activity.
    this.target = target;

    // Every lookup is required: a missing id, or a view whose class does not fit, throws
    // IllegalStateException, and the quoted text names the field in that message. A layout without
    // tv_order_no fails here, before any other field is set.
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", TextView.class);
    target.cim_player_1 = Utils.findRequiredViewAsType(source, R.id.cim_player_1, "field 'cim_player_1'", ImageView.class);
    target.tv_player_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_1, "field 'tv_player_name_1'", TextView.class);
    target.tv_player_grade_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_1, "field 'tv_player_grade_1'", TextView.class);
    target.cim_player_2 = Utils.findRequiredViewAsType(source, R.id.cim_player_2, "field 'cim_player_2'", ImageView.class);
    target.tv_player_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_2, "field 'tv_player_name_2'", TextView.class);
    target.tv_player_grade_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_2, "field 'tv_player_grade_2'", TextView.class);
    target.tv_chat_record = Utils.findRequiredViewAsType(source, R.id.tv_chat_record, "field 'tv_chat_record'", TextView.class);
    target.tv_complaint_hunter = Utils.findRequiredViewAsType(source, R.id.tv_complaint_hunter, "field 'tv_complaint_hunter'", TextView.class);
    target.tv_complaint_boss = Utils.findRequiredViewAsType(source, R.id.tv_complaint_boss, "field 'tv_complaint_boss'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    // The class passed must be the view's own class or one of its superclasses, otherwise the cast
    // inside the lookup fails and throws.
    target.ll_game_price_one = Utils.findRequiredViewAsType(source, R.id.ll_game_price_one, "field 'll_game_price_one'", LinearLayout.class);
    target.tv_order_price_one = Utils.findRequiredViewAsType(source, R.id.tv_order_price_one, "field 'tv_order_price_one'", TextView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.ll_active = Utils.findRequiredViewAsType(source, R.id.ll_active, "field 'll_active'", LinearLayout.class);
    target.tv_active = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tv_active'", TextView.class);
    target.ll_game_hour_count = Utils.findRequiredViewAsType(source, R.id.ll_game_hour_count, "field 'll_game_hour_count'", LinearLayout.class);
    target.tv_game_hour_unit = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_unit, "field 'tv_game_hour_unit'", TextView.class);
    target.tv_game_hour_count = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_count, "field 'tv_game_hour_count'", TextView.class);
    target.ll_game_custom = Utils.findRequiredViewAsType(source, R.id.ll_game_custom, "field 'll_game_custom'", LinearLayout.class);
    target.tv_custom_do = Utils.findRequiredViewAsType(source, R.id.tv_custom_do, "field 'tv_custom_do'", TextView.class);
    target.tv_custom_price = Utils.findRequiredViewAsType(source, R.id.tv_custom_price, "field 'tv_custom_price'", TextView.class);
    target.ll_game_goal = Utils.findRequiredViewAsType(source, R.id.ll_game_goal, "field 'll_game_goal'", LinearLayout.class);
    target.tv_game_count_win = Utils.findRequiredViewAsType(source, R.id.tv_game_count_win, "field 'tv_game_count_win'", TextView.class);
    target.tv_game_count_fail = Utils.findRequiredViewAsType(source, R.id.tv_game_count_fail, "field 'tv_game_count_fail'", TextView.class);
    target.tv_game_count_goal = Utils.findRequiredViewAsType(source, R.id.tv_game_count_goal, "field 'tv_game_count_goal'", TextView.class);
    target.ll_money_pay_get = Utils.findRequiredViewAsType(source, R.id.ll_money_pay_get, "field 'll_money_pay_get'", LinearLayout.class);
    target.tv_money_out_in = Utils.findRequiredViewAsType(source, R.id.tv_money_out_in, "field 'tv_money_out_in'", TextView.class);
    target.tv_subtotal_price = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_price, "field 'tv_subtotal_price'", TextView.class);
    target.ll_if_order_cancel = Utils.findRequiredViewAsType(source, R.id.ll_if_order_cancel, "field 'll_if_order_cancel'", LinearLayout.class);
    target.ll_order_comment = Utils.findRequiredViewAsType(source, R.id.ll_order_comment, "field 'll_order_comment'", LinearLayout.class);
    target.cim_comment = Utils.findRequiredViewAsType(source, R.id.cim_comment, "field 'cim_comment'", ImageView.class);
    target.im_rating_bar = Utils.findRequiredViewAsType(source, R.id.im_rating_bar, "field 'im_rating_bar'", ImageView.class);
    target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
    target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
  }

  /**
   * CallSuper means a subclass that overrides this must still call it, or these fields are never
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still has the activity
    // to work on.
    OrderDetailActivity target = this.target;
    // A second call finds null here and throws, so each binding object can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree; code that
    // dereferences these fields after unbind gets a NullPointerException.
    target.tv_order_no = null;
    target.tv_order_title = null;
    target.tv_feature_title = null;
    target.cim_player_1 = null;
    target.tv_player_name_1 = null;
    target.tv_player_grade_1 = null;
    target.cim_player_2 = null;
    target.tv_player_name_2 = null;
    target.tv_player_grade_2 = null;
    target.tv_chat_record = null;
    target.tv_complaint_hunter = null;
    target.tv_complaint_boss = null;
    target.tv_comment = null;
    target.tv_order_status = null;
    target.ll_game_price_one = null;
    target.tv_order_price_one = null;
    target.ll_coupon = null;
    target.tv_discount = null;
    target.ll_active = null;
    target.tv_active = null;
    target.ll_game_hour_count = null;
    target.tv_game_hour_unit = null;
    target.tv_game_hour_count = null;
    target.ll_game_custom = null;
    target.tv_custom_do = null;
    target.tv_custom_price = null;
    target.ll_game_goal = null;
    target.tv_game_count_win = null;
    target.tv_game_count_fail = null;
    target.tv_game_count_goal = null;
    target.ll_money_pay_get = null;
    target.tv_money_out_in = null;
    target.tv_subtotal_price = null;
    target.ll_if_order_cancel = null;
    target.ll_order_comment = null;
    target.cim_comment = null;
    target.im_rating_bar = null;
    target.tv_comment_content = null;
    target.tv_comment_name = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
  }
}
