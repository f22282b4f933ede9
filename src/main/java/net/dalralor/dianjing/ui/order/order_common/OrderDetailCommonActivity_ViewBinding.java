/*
 * Connects the widgets of an order detail screen to fields on OrderDetailCommonActivity, and later
 * clears them. The constructor finds each view by resource id under a root view, checks its type,
 * and stores it in the matching activity field. unbind sets those same fields to null and drops
 * the held activity. The only state is the target field: it is set at construction and cleared by
 * the first unbind, so a second unbind throws. Construction must run on the UI thread after the
 * activity's layout is in place, or the required lookups fail.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;

/**
 * Implements ButterKnife's Unbinder, so the caller that creates this binding holds it and calls
 * unbind when the views should be released.
 */
public class OrderDetailCommonActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until the first unbind, and unbind treats null here as a
     * sign that bindings were already cleared.
     */
    private OrderDetailCommonActivity target;

    /**
     * Single-argument form for activities: it takes the window's decor view as the search root, so
     * any view in the activity's window content can be found.
     */
    @UiThread
    public OrderDetailCommonActivity_ViewBinding(OrderDetailCommonActivity target) {
        // getDecorView is called on the activity's window, so the window must already exist when
        // this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does the real work; source is the root under which every id below is searched.
     */
    @UiThread
    public OrderDetailCommonActivity_ViewBinding(OrderDetailCommonActivity target, View source) {
        // The target is stored before any lookup. If a lookup throws, the constructor does not
        // complete, and the fields already assigned on the activity stay set.
        this.target = target;

        // findRequiredViewAsType looks up the id under source and throws IllegalStateException if
        // it is missing or of the wrong type. The quoted field name appears only in that error
        // message. A layout missing this id therefore stops the binding here.
        target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
        // The view with this id must be a MarqueeTextView or a subclass; a plain TextView in the
        // layout would fail the type check.
        target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", MarqueeTextView.class);
        target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", MarqueeTextView.class);
        target.tv_feature_content = Utils.findRequiredViewAsType(source, R.id.tv_feature_content, "field 'tv_feature_content'", TextView.class);
        // Avatar-style slots are bound as plain ImageView, so any ImageView subclass in the layout
        // passes the type check.
        target.cim_player_1 = Utils.findRequiredViewAsType(source, R.id.cim_player_1, "field 'cim_player_1'", ImageView.class);
        target.tv_player_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_1, "field 'tv_player_name_1'", TextView.class);
        target.tv_player_grade_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_1, "field 'tv_player_grade_1'", TextView.class);
        target.cim_player_2 = Utils.findRequiredViewAsType(source, R.id.cim_player_2, "field 'cim_player_2'", ImageView.class);
        target.tv_player_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_2, "field 'tv_player_name_2'", TextView.class);
        target.tv_player_grade_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_2, "field 'tv_player_grade_2'", TextView.class);
        // Fields prefixed ll_ are LinearLayout containers and the tv_ fields are TextViews. The
        // activity can show or hide whole sections through the containers and fill in the text
        // views inside them.
        target.ll_game_price_one = Utils.findRequiredViewAsType(source, R.id.ll_game_price_one, "field 'll_game_price_one'", LinearLayout.class);
        target.tv_order_price_one = Utils.findRequiredViewAsType(source, R.id.tv_order_price_one, "field 'tv_order_price_one'", TextView.class);
        target.tv_over_time = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tv_over_time'", TextView.class);
        target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        target.ll_active = Utils.findRequiredViewAsType(source, R.id.ll_active, "field 'll_active'", LinearLayout.class);
        target.tv_active = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tv_active'", TextView.class);
        // Each lookup is independent, so the order of these lines only decides which missing id is
        // reported first.
        target.ll_order_game_every = Utils.findRequiredViewAsType(source, R.id.ll_order_game_every, "field 'll_order_game_every'", LinearLayout.class);
        target.ll_order_status_cancel = Utils.findRequiredViewAsType(source, R.id.ll_order_status_cancel, "field 'll_order_status_cancel'", LinearLayout.class);
        target.ll_game_hour_count = Utils.findRequiredViewAsType(source, R.id.ll_game_hour_count, "field 'll_game_hour_count'", LinearLayout.class);
        target.tv_game_hour_unit = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_unit, "field 'tv_game_hour_unit'", TextView.class);
        target.tv_game_hour_count = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_count, "field 'tv_game_hour_count'", TextView.class);
        target.ll_game_goal = Utils.findRequiredViewAsType(source, R.id.ll_game_goal, "field 'll_game_goal'", LinearLayout.class);
        target.tv_game_count_win = Utils.findRequiredViewAsType(source, R.id.tv_game_count_win, "field 'tv_game_count_win'", TextView.class);
        target.tv_game_count_fail = Utils.findRequiredViewAsType(source, R.id.tv_game_count_fail, "field 'tv_game_count_fail'", TextView.class);
        target.tv_game_count_goal = Utils.findRequiredViewAsType(source, R.id.tv_game_count_goal, "field 'tv_game_count_goal'", TextView.class);
        target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
        // Payment amount widgets: a container plus the text views for the money direction and the
        // subtotal.
        target.ll_money_pay_get = Utils.findRequiredViewAsType(source, R.id.ll_money_pay_get, "field 'll_money_pay_get'", LinearLayout.class);
        target.tv_money_out_in = Utils.findRequiredViewAsType(source, R.id.tv_money_out_in, "field 'tv_money_out_in'", TextView.class);
        target.tv_subtotal_price = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_price, "field 'tv_subtotal_price'", TextView.class);
        target.ll_order_comment = Utils.findRequiredViewAsType(source, R.id.ll_order_comment, "field 'll_order_comment'", LinearLayout.class);
        target.cim_comment = Utils.findRequiredViewAsType(source, R.id.cim_comment, "field 'cim_comment'", ImageView.class);
        // Despite its name, im_rating_bar is checked only as an ImageView, so the layout element
        // must be an ImageView or a subclass, not a RatingBar.
        target.im_rating_bar = Utils.findRequiredViewAsType(source, R.id.im_rating_bar, "field 'im_rating_bar'", ImageView.class);
        target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
        target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
        target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
        target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
        target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
        target.im_order_status = Utils.findRequiredViewAsType(source, R.id.im_order_status, "field 'im_order_status'", ImageView.class);
        target.ll_order_status_image = Utils.findRequiredViewAsType(source, R.id.ll_order_status_image, "field 'll_order_status_image'", LinearLayout.class);
        target.ll_service_start = Utils.findRequiredViewAsType(source, R.id.ll_service_start, "field 'll_service_start'", LinearLayout.class);
        target.tv_service_start = Utils.findRequiredViewAsType(source, R.id.tv_service_start, "field 'tv_service_start'", TextView.class);
        // The boss and hunter buttons are separate views with separate ids, so each role's action
        // is a distinct field on the activity.
        target.tv_order_cancel_boss = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_boss, "field 'tv_order_cancel_boss'", TextView.class);
        target.tv_order_cancel_hunter = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_hunter, "field 'tv_order_cancel_hunter'", TextView.class);
        target.tv_order_again = Utils.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tv_order_again'", TextView.class);
        target.tv_order_start = Utils.findRequiredViewAsType(source, R.id.tv_order_start, "field 'tv_order_start'", TextView.class);
        target.tv_order_play_start = Utils.findRequiredViewAsType(source, R.id.tv_order_play_start, "field 'tv_order_play_start'", TextView.class);
        target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
        target.tv_settlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tv_settlement'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.tv_complaint_hunter = Utils.findRequiredViewAsType(source, R.id.tv_complaint_hunter, "field 'tv_complaint_hunter'", TextView.class);
        target.tv_complaint_boss = Utils.findRequiredViewAsType(source, R.id.tv_complaint_boss, "field 'tv_complaint_boss'", TextView.class);
        target.tv_order_pic = Utils.findRequiredViewAsType(source, R.id.tv_order_pic, "field 'tv_order_pic'", TextView.class);
        target.tv_chat_record = Utils.findRequiredViewAsType(source, R.id.tv_chat_record, "field 'tv_chat_record'", TextView.class);
        target.ll_pay_over_at = Utils.findRequiredViewAsType(source, R.id.ll_pay_over_at, "field 'll_pay_over_at'", LinearLayout.class);
        target.tv_pay_over_at = Utils.findRequiredViewAsType(source, R.id.tv_pay_over_at, "field 'tv_pay_over_at'", TextView.class);
        // Last binding. Every field assigned in this constructor has a matching null assignment in
        // unbind, and both lists must change together when a field is added.
        target.tv_top_order_price = Utils.findRequiredViewAsType(source, R.id.tv_top_order_price, "field 'tv_top_order_price'", TextView.class);
    }

    /**
     * Releases the activity's view references. Subclass bindings overriding this must call super,
     * as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields still be cleared below after this.target has been set to
        // null.
        OrderDetailCommonActivity target = this.target;
        // Unbinding twice is an error rather than a no-op: the second call finds target null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means this binding no longer keeps the activity reachable,
        // even while its fields are being cleared.
        this.target = null;

        // Nulls each view field the constructor assigned, so the activity stops referencing views
        // from the layout it bound.
        target.tv_order_no = null;
        target.tv_order_title = null;
        target.tv_feature_title = null;
        target.tv_feature_content = null;
        target.cim_player_1 = null;
        target.tv_player_name_1 = null;
        target.tv_player_grade_1 = null;
        target.cim_player_2 = null;
        target.tv_player_name_2 = null;
        target.tv_player_grade_2 = null;
        target.ll_game_price_one = null;
        target.tv_order_price_one = null;
        target.tv_over_time = null;
        target.ll_coupon = null;
        target.tv_discount = null;
        target.ll_active = null;
        target.tv_active = null;
        target.ll_order_game_every = null;
        target.ll_order_status_cancel = null;
        target.ll_game_hour_count = null;
        target.tv_game_hour_unit = null;
        target.tv_game_hour_count = null;
        target.ll_game_goal = null;
        target.tv_game_count_win = null;
        target.tv_game_count_fail = null;
        target.tv_game_count_goal = null;
        target.tv_order_note = null;
        target.ll_money_pay_get = null;
        target.tv_money_out_in = null;
        target.tv_subtotal_price = null;
        target.ll_order_comment = null;
        target.cim_comment = null;
        target.im_rating_bar = null;
        target.tv_comment_content = null;
        target.tv_comment_name = null;
        // The three label text views are cleared along with the other comment views, matching
        // their binding order in the constructor.
        target.tv_label_1 = null;
        target.tv_label_2 = null;
        target.tv_label_3 = null;
        target.im_order_status = null;
        target.ll_order_status_image = null;
        target.ll_service_start = null;
        target.tv_service_start = null;
        target.tv_order_cancel_boss = null;
        target.tv_order_cancel_hunter = null;
        target.tv_order_again = null;
        target.tv_order_start = null;
        target.tv_order_play_start = null;
        target.tv_result = null;
        target.tv_settlement = null;
        target.tv_comment = null;
        target.tv_complaint_hunter = null;
        target.tv_complaint_boss = null;
        target.tv_order_pic = null;
        target.tv_chat_record = null;
        target.ll_pay_over_at = null;
        target.tv_pay_over_at = null;
        // Final clear, for the same field the constructor bound last. After this point the
        // activity holds none of the views bound here.
        target.tv_top_order_price = null;
    }
}
