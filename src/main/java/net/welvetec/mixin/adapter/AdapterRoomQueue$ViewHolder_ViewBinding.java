/*
 * Fills the eighteen view fields of a room queue ViewHolder from an inflated row by id, and nulls
 * them all on unbind. ButterKnife.bind locates this class by the holder's binary class name with
 * the _ViewBinding suffix appended, then calls this constructor with the holder and its row view.
 * Each lookup fails with an exception naming the field if the id is absent from the row or the
 * view has another type, so the layout must contain every id here.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.SwipeListLayout;

/**
 * 房间队列
 *
 */
public class AdapterRoomQueue$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings were already
     * released.
     */
    private AdapterRoomQueue.ViewHolder target;

    @UiThread
    public AdapterRoomQueue$ViewHolder_ViewBinding(AdapterRoomQueue.ViewHolder target, View source) {
        this.target = target;

        // sll_main must be the custom SwipeListLayout, since the adapter attaches its swipe status
        // listener to it.
        target.sll_main = Utils.findRequiredViewAsType(source, R.id.sll_main, "field 'sll_main'", SwipeListLayout.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
        target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        // The field im_sex is bound from the view id iv_sex. The names differ, so renaming either
        // side must keep this pairing.
        target.im_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'im_sex'", ImageView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_go_sequence = Utils.findRequiredViewAsType(source, R.id.tv_go_sequence, "field 'tv_go_sequence'", TextView.class);
        target.tv_quit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tv_quit'", TextView.class);
        target.tv_leave_sequence = Utils.findRequiredViewAsType(source, R.id.tv_leave_sequence, "field 'tv_leave_sequence'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
        target.im_guard = Utils.findRequiredViewAsType(source, R.id.im_guard, "field 'im_guard'", ImageView.class);
        target.ll_gold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'll_gold'", LinearLayout.class);
        target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
        target.tv_game_price = Utils.findRequiredViewAsType(source, R.id.tv_game_price, "field 'tv_game_price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterRoomQueue.ViewHolder target = this.target;
        // Makes a second unbind fail loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added to one list must be
        // added to the other.
        target.sll_main = null;
        target.ll_item = null;
        target.tv_no = null;
        target.im_avatar = null;
        target.tv_nickname = null;
        target.tv_time = null;
        target.ll_sex = null;
        target.im_sex = null;
        target.tv_age = null;
        target.tv_go_sequence = null;
        target.tv_quit = null;
        target.tv_leave_sequence = null;
        target.tv_delete = null;
        target.iv_noble = null;
        target.im_guard = null;
        target.ll_gold = null;
        target.tv_game_name = null;
        target.tv_game_price = null;
    }
}
