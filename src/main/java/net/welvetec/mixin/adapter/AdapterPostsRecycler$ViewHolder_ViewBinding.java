/*
 * Binds each field of AdapterPostsRecycler.ViewHolder to the view with the matching id inside one
 * row layout, and clears those fields again on unbind. The constructor looks up every view under
 * source in one pass and casts each one to its field's declared type. unbind releases the holder
 * in two steps: it first nulls target, then nulls every field. Each binding object serves one
 * holder, and a second unbind is reported as an error.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.EllipsizeTextView;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.ninegrid.NineGridTestLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner can drop every view reference held by one holder
 * with a single unbind call.
 */
public class AdapterPostsRecycler$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is non-null from construction until unbind, and null
   * afterwards marks the binding as already cleared.
   */
  private AdapterPostsRecycler.ViewHolder target;

  /**
   * Must run on the UI thread. Every id below is resolved against source, so source must be the
   * inflated row view that contains all of these ids.
   */
  @UiThread
  public AdapterPostsRecycler$ViewHolder_ViewBinding(AdapterPostsRecycler.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is a required one. The quoted field name goes into the error text when the id is
    // missing from source or the view has a different class, so a layout mismatch fails here at
    // bind time rather than leaving a null field.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_lottery = Utils.findRequiredViewAsType(source, R.id.iv_lottery, "field 'iv_lottery'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", EllipsizeTextView.class);
    target.iv_9grid = Utils.findRequiredViewAsType(source, R.id.iv_9grid, "field 'iv_9grid'", NineGridTestLayout.class);
    target.ll_single_all = Utils.findRequiredViewAsType(source, R.id.ll_single_all, "field 'll_single_all'", RelativeLayout.class);
    target.iv_single = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'iv_single'", FrameLayout.class);
    target.iv_img_status = Utils.findRequiredViewAsType(source, R.id.iv_img_status, "field 'iv_img_status'", ImageView.class);
    target.ll_video_all = Utils.findRequiredViewAsType(source, R.id.ll_video_all, "field 'll_video_all'", CardView.class);
    target.js_video = Utils.findRequiredViewAsType(source, R.id.js_video, "field 'js_video'", JzvdStd.class);
    target.ll_audio_all = Utils.findRequiredViewAsType(source, R.id.ll_audio_all, "field 'll_audio_all'", RelativeLayout.class);
    target.iv_bg_audio = Utils.findRequiredViewAsType(source, R.id.iv_bg_audio, "field 'iv_bg_audio'", LXCustomRoundAngleImageView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
    target.ll_skill = Utils.findRequiredViewAsType(source, R.id.ll_skill, "field 'll_skill'", LinearLayout.class);
    target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tv_skill'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.ll_hotuser = Utils.findRequiredViewAsType(source, R.id.ll_hotuser, "field 'll_hotuser'", CardView.class);
    target.tv_hotuser = Utils.findRequiredViewAsType(source, R.id.tv_hotuser, "field 'tv_hotuser'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.ll_likes = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'll_likes'", LinearLayout.class);
    target.iv_likes = Utils.findRequiredViewAsType(source, R.id.iv_likes, "field 'iv_likes'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.tv_post_status = Utils.findRequiredViewAsType(source, R.id.tv_post_status, "field 'tv_post_status'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    // divider is declared as a plain View, so only its presence is checked and no cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
  }

  /**
   * Any subclass that overrides this must call super, as the CallSuper annotation demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterPostsRecycler.ViewHolder target = this.target;
    // A repeated unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own link to the holder before it clears the holder's fields.
    this.target = null;

    // Nulling the fields lets the row views be collected even while the holder object is still
    // referenced elsewhere.
    target.layout = null;
    target.iv_lottery = null;
    target.iv_avatar = null;
    target.iv_seat = null;
    target.tv_nickname = null;
    target.iv_official = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_content = null;
    target.iv_9grid = null;
    target.ll_single_all = null;
    target.iv_single = null;
    target.iv_img_status = null;
    target.ll_video_all = null;
    target.js_video = null;
    target.ll_audio_all = null;
    target.iv_bg_audio = null;
    target.iv_playing = null;
    target.ll_skill = null;
    target.tv_skill = null;
    target.tv_unit = null;
    target.ll_hotuser = null;
    target.tv_hotuser = null;
    target.ll_share = null;
    target.tv_share = null;
    target.ll_comment = null;
    target.tv_comment = null;
    target.ll_likes = null;
    target.iv_likes = null;
    target.tv_likes = null;
    target.tv_post_status = null;
    target.iv_delete = null;
    target.divider = null;
    target.footer = null;
  }
}
