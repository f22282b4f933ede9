/*
 * Binds the nine views of one recommended-user card into AdapterCategoryRecommendUser.MyViewHolder
 * and clears them. The constructor looks up each id inside the item view and assigns it to the
 * holder field of the matching name, failing on a missing id or a wrong type. unbind nulls all
 * fields and the target reference. Calls must pair one to one: a second unbind finds no target and
 * throws IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XRoundImageView;

public class AdapterCategoryRecommendUser$MyViewHolder_ViewBinding implements Unbinder {
    private AdapterCategoryRecommendUser.MyViewHolder target;

    @UiThread
    public AdapterCategoryRecommendUser$MyViewHolder_ViewBinding(AdapterCategoryRecommendUser.MyViewHolder target, View view) {
        this.target = target;
        // im_head is checked against the XRoundImageView type, so the layout must declare that
        // widget class for this id.
        target.im_head = Utils.findRequiredViewAsType(view, R.id.im_head, "field 'im_head'", XRoundImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_dans = Utils.findRequiredViewAsType(view, R.id.tv_dans, "field 'tv_dans'", TextView.class);
        target.tv_rob_num = Utils.findRequiredViewAsType(view, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
        target.ll_price = Utils.findRequiredViewAsType(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.tv_play_price = Utils.findRequiredViewAsType(view, R.id.tv_play_price, "field 'tv_play_price'", TextView.class);
        target.tv_unit_desc = Utils.findRequiredViewAsType(view, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
        target.tv_win_rate = Utils.findRequiredViewAsType(view, R.id.tv_win_rate, "field 'tv_win_rate'", TextView.class);
        // This is the clickable card root, where the adapter attaches its item click handler.
        target.ll_recommend_user_item = Utils.findRequiredViewAsType(view, R.id.ll_recommend_user_item, "field 'll_recommend_user_item'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterCategoryRecommendUser.MyViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that the target check above catches any repeated call.
            this.target = null;
            target.im_head = null;
            target.tv_nickname = null;
            target.tv_dans = null;
            target.tv_rob_num = null;
            target.ll_price = null;
            target.tv_play_price = null;
            target.tv_unit_desc = null;
            target.tv_win_rate = null;
            target.ll_recommend_user_item = null;
        }
    }
}
