/*
 * Connects the fields of the chat-room seat row's ViewHolder to the views inside one inflated row,
 * and releases them again. The constructor looks up each view id in the given root view and
 * assigns it to the matching holder field. unbind nulls those same fields. ButterKnife.bind in the
 * holder's constructor finds this class by its name and calls the constructor. unbind may be
 * called only once per instance.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;

public class AdapterChatRoomRv$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a second unbind is detected.
     */
    private AdapterChatRoomRv.ViewHolder target;

    /**
     * Runs on the UI thread as part of building a holder. Each findRequired call fails with an
     * exception if the id is missing from the row layout, and the quoted text names the field in
     * that message. So every row layout the adapter inflates (game, fm, pk and default) must
     * contain all eighteen ids.
     */
    @UiThread
    public AdapterChatRoomRv$ViewHolder_ViewBinding(AdapterChatRoomRv.ViewHolder target, View source) {
        this.target = target;

        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        // view_cover_bg, bottom and v_emojis_mask are plain Views, so no type cast is checked for
        // them.
        target.view_cover_bg = Utils.findRequiredView(source, R.id.view_cover_bg, "field 'view_cover_bg'");
        target.rl_sequence = Utils.findRequiredViewAsType(source, R.id.rl_sequence, "field 'rl_sequence'", RelativeLayout.class);
        target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
        target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
        // The two SVGA fields must be SVGAImageView in the layout; any other view class there
        // makes the type check fail.
        target.svga_voice = Utils.findRequiredViewAsType(source, R.id.svga_voice, "field 'svga_voice'", SVGAImageView.class);
        target.im_sequence_mute = Utils.findRequiredViewAsType(source, R.id.im_sequence_mute, "field 'im_sequence_mute'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_charm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tv_charm'", TextView.class);
        target.tv_sequence_num = Utils.findRequiredViewAsType(source, R.id.tv_sequence_num, "field 'tv_sequence_num'", TextView.class);
        target.tv_match_choose = Utils.findRequiredViewAsType(source, R.id.tv_match_choose, "field 'tv_match_choose'", TextView.class);
        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.iv_emojis = Utils.findRequiredViewAsType(source, R.id.iv_emojis, "field 'iv_emojis'", ImageView.class);
        target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.v_emojis_mask = Utils.findRequiredView(source, R.id.v_emojis_mask, "field 'v_emojis_mask'");
        target.ll_emojis = Utils.findRequiredViewAsType(source, R.id.ll_emojis, "field 'll_emojis'", LinearLayout.class);
        target.svga_cap = Utils.findRequiredViewAsType(source, R.id.svga_cap, "field 'svga_cap'", SVGAImageView.class);
        target.im_cap = Utils.findRequiredViewAsType(source, R.id.im_cap, "field 'im_cap'", ImageView.class);
    }

    /**
     * Clears the holder's view references so the row's views are no longer held through it.
     * Reading target into a local and nulling this.target first makes a repeated call throw the
     * IllegalStateException instead of doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        AdapterChatRoomRv.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_item = null;
        target.view_cover_bg = null;
        target.rl_sequence = null;
        target.im_head = null;
        target.im_seat = null;
        target.svga_voice = null;
        target.im_sequence_mute = null;
        target.tv_nickname = null;
        target.tv_charm = null;
        target.tv_sequence_num = null;
        target.tv_match_choose = null;
        target.tv_countdown = null;
        target.iv_emojis = null;
        target.bottom = null;
        target.v_emojis_mask = null;
        target.ll_emojis = null;
        target.svga_cap = null;
        target.im_cap = null;
    }
}
