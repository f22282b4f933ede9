/*
 * Looks up the twenty-seven views OrderAgainActivity uses by id, stores them in its fields, and
 * clears those fields again in unbind. Each lookup is required and typed, so the activity's layout
 * must contain every id with a matching view class, or construction fails at the first mismatch
 * and names the field. The root to search is either the window's decor view or one the caller
 * passes in. After unbind, the binding holds no activity and the activity holds no bound views.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;

/**
 * One instance binds one activity and cannot be reused after unbind.
 */
@SuppressWarnings("unchecked")
public class OrderAgainActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null as the cleared marker.
     */
    private OrderAgainActivity target;

    /**
     * Searches the whole window, so the content view must already be set.
     */
    @UiThread
    public OrderAgainActivity_ViewBinding(OrderAgainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderAgainActivity_ViewBinding(OrderAgainActivity target, View source) {
        this.target = target;

        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_unit_price = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tv_unit_price'", TextView.class);
        // tv_score_desc must be the project's MarqueeTextView, while the lookups around it accept
        // the plain platform widget classes.
        target.tv_score_desc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tv_score_desc'", MarqueeTextView.class);
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", TextView.class);
        target.tv_feature_desc = Utils.findRequiredViewAsType(source, R.id.tv_feature_desc, "field 'tv_feature_desc'", TextView.class);
        // Each ll_select_ row is cast to LinearLayout, so changing that view's class in the layout
        // makes construction fail.
        target.ll_select_game = Utils.findRequiredViewAsType(source, R.id.ll_select_game, "field 'll_select_game'", LinearLayout.class);
        target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
        target.iv_game_details = Utils.findRequiredViewAsType(source, R.id.iv_game_details, "field 'iv_game_details'", ImageView.class);
        target.ll_select_server = Utils.findRequiredViewAsType(source, R.id.ll_select_server, "field 'll_select_server'", LinearLayout.class);
        target.tv_server_name = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tv_server_name'", TextView.class);
        target.ll_select_dan = Utils.findRequiredViewAsType(source, R.id.ll_select_dan, "field 'll_select_dan'", LinearLayout.class);
        target.tv_dan_name = Utils.findRequiredViewAsType(source, R.id.tv_dan_name, "field 'tv_dan_name'", TextView.class);
        target.ll_select_count = Utils.findRequiredViewAsType(source, R.id.ll_select_count, "field 'll_select_count'", LinearLayout.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.iv_num_details = Utils.findRequiredViewAsType(source, R.id.iv_num_details, "field 'iv_num_details'", ImageView.class);
        target.ll_select_time = Utils.findRequiredViewAsType(source, R.id.ll_select_time, "field 'll_select_time'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_select_discount = Utils.findRequiredViewAsType(source, R.id.ll_select_discount, "field 'll_select_discount'", LinearLayout.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        // The note field and its size counter, followed by the price texts and the submit view.
        target.ed_order_note = Utils.findRequiredViewAsType(source, R.id.ed_order_note, "field 'ed_order_note'", EditText.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    /**
     * Clears the activity's view fields so the views are no longer held through them.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderAgainActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The binding releases the activity before the activity's fields are nulled.
        this.target = null;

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
        target.iv_game_details = null;
        target.ll_select_server = null;
        target.tv_server_name = null;
        target.ll_select_dan = null;
        target.tv_dan_name = null;
        target.ll_select_count = null;
        target.tv_num = null;
        target.iv_num_details = null;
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
