/*
 * Connects the fields of an AdapterCommentPosts.ViewHolder to the views inside one inflated
 * comment row, and clears those links later. The constructor looks up each view by id in the
 * source view and assigns it to the matching holder field. unbind drops the holder and sets every
 * field back to null. ButterKnife.bind(holder, view) finds this class by its name and runs the
 * constructor.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.LXListView;

public class AdapterCommentPosts$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It becomes null after unbind, which marks the bindings as cleared.
     */
    private AdapterCommentPosts.ViewHolder target;

    @UiThread
    public AdapterCommentPosts$ViewHolder_ViewBinding(AdapterCommentPosts.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given type. The quoted string names the field in that error message.
        target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
        target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
        target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.ll_single_all = Utils.findRequiredViewAsType(source, R.id.ll_single_all, "field 'll_single_all'", RelativeLayout.class);
        // The picture view has to be the custom rounded image type, or the lookup fails.
        target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", LXCustomRoundAngleImageView.class);
        target.iv_img_status = Utils.findRequiredViewAsType(source, R.id.iv_img_status, "field 'iv_img_status'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_likes = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'll_likes'", LinearLayout.class);
        target.iv_likes = Utils.findRequiredViewAsType(source, R.id.iv_likes, "field 'iv_likes'", ImageView.class);
        target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
        target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
        // The reply preview list is also bound as a custom list type.
        target.lv_reply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lv_reply'", LXListView.class);
        target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
        target.ll_appraise = Utils.findRequiredViewAsType(source, R.id.ll_appraise, "field 'll_appraise'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterCommentPosts.ViewHolder target = this.target;
        // A second unbind call fails here instead of clearing a holder that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so the instance counts as unbound even while the
        // fields below are reset.
        this.target = null;

        // Setting each field to null releases the holder's references to the row's views.
        target.iv_hot = null;
        target.iv_avatar = null;
        target.ll_nickname = null;
        target.tv_nickname = null;
        target.iv_official = null;
        target.ll_vip = null;
        target.iv_vip = null;
        target.tv_vip = null;
        target.tv_content = null;
        target.ll_single_all = null;
        target.iv_picture = null;
        target.iv_img_status = null;
        target.tv_time = null;
        target.ll_likes = null;
        target.iv_likes = null;
        target.tv_likes = null;
        target.ll_reply = null;
        target.lv_reply = null;
        target.tv_reply_num = null;
        target.ll_appraise = null;
    }
}
