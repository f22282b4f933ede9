/*
 * Connects each view field of OrderAgainActivity to its view in the layout, and disconnects them
 * all later. One constructor looks up twenty-five views by id, checks each one's type and stores
 * it in the activity's fields. unbind() then sets those same fields back to null. The activity is
 * expected to make one binding after its layout is set and to call unbind() once, when it tears
 * down.
 */
package net.dalralor.dianjing.ui.order.order_normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;

/**
 * Holds on to the activity between binding and unbinding, so that unbind() knows which fields to
 * clear.
 */
public class OrderAgainActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind() runs; null afterwards marks the binding as
   * already released.
   */
  private OrderAgainActivity target;

  @UiThread
  public OrderAgainActivity_ViewBinding(OrderAgainActivity target) {
    // Uses the window's decor view as the root of the search, so setContentView must already have
    // run. Otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAgainActivity_ViewBinding(OrderAgainActivity target, View source) {
    // The target is stored before any lookup runs. If a lookup throws, the field still points at
    // the partly bound activity.
    this.target = target;

    // Each call finds the view with the id under source and casts it to the given class. It throws
    // if the view is missing or has another type. The quoted text names the field in that error
    // message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_unit_price = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tv_unit_price'", TextView.class);
    // This is looked up as the custom marquee class rather than a plain TextView, so the layout
    // must use that widget for this id.
    target.tv_score_desc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tv_score_desc'", MarqueeTextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", TextView.class);
    target.tv_feature_desc = Utils.findRequiredViewAsType(source, R.id.tv_feature_desc, "field 'tv_feature_desc'", TextView.class);
    target.ll_select_game = Utils.findRequiredViewAsType(source, R.id.ll_select_game, "field 'll_select_game'", LinearLayout.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.ll_select_server = Utils.findRequiredViewAsType(source, R.id.ll_select_server, "field 'll_select_server'", LinearLayout.class);
    target.tv_server_name = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tv_server_name'", TextView.class);
    target.ll_select_dan = Utils.findRequiredViewAsType(source, R.id.ll_select_dan, "field 'll_select_dan'", LinearLayout.class);
    target.tv_dan_name = Utils.findRequiredViewAsType(source, R.id.tv_dan_name, "field 'tv_dan_name'", TextView.class);
    target.ll_select_count = Utils.findRequiredViewAsType(source, R.id.ll_select_count, "field 'll_select_count'", LinearLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.ll_select_time = Utils.findRequiredViewAsType(source, R.id.ll_select_time, "field 'll_select_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_select_discount = Utils.findRequiredViewAsType(source, R.id.ll_select_discount, "field 'll_select_discount'", LinearLayout.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    // The order note is the only editable view bound here.
    target.ed_order_note = Utils.findRequiredViewAsType(source, R.id.ed_order_note, "field 'ed_order_note'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAgainActivity target = this.target;
    // A second call fails fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means any later call takes the throw above.
    this.target = null;

    // Dropping every view reference stops the activity from holding views after teardown. Any code
    // that touches these fields after unbind() will get null.
    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.tv_nickname = null;
    target.tv_unit_price = null;
    target.tv_score_desc = null;
    target.ll_title = null;
    target.tv_feature_title = null;
    target.tv_feature_desc = null;
    target.ll_select_game = null;
    target.tv_game_name = null;
    target.ll_select_server = null;
    target.tv_server_name = null;
    target.ll_select_dan = null;
    target.tv_dan_name = null;
    target.ll_select_count = null;
    target.tv_num = null;
    target.ll_select_time = null;
    target.tv_time = null;
    target.ll_select_discount = null;
    target.tv_discount = null;
    target.ed_order_note = null;
    target.tv_input_size = null;
    target.tv_price = null;
    target.tv_original_price = null;
    target.tv_submit = null;
  }
}
