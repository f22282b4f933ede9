/*
 * Connects one post row's views to the fields of AdapterPostsRecycler.ViewHolder, so the adapter
 * can reach them without calling findViewById again. The constructor looks up each view id in the
 * inflated row, casts it to the type the holder declares and stores it in the matching field.
 * unbind later sets every one of those fields to null. The two calls belong in that order, once
 * each: a second unbind throws because target is already null.
 */
package net.dalralor.dianjing.adapter;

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

import com.makeramen.roundedimageview.RoundedImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.EllipsizeTextView;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.ninegrid.NineGridTestLayout;

public class AdapterPostsRecycler$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It is set in the constructor and set to null in unbind, and
   * that null marks the bindings as already cleared.
   */
  private AdapterPostsRecycler.ViewHolder target;

  /**
   * Binds every holder field in one pass over the row view. Butter Knife's findRequiredView*
   * helpers throw if an id is missing from the layout, using the quoted field description in the
   * message. A layout that lacks any of these ids therefore fails when the holder is created, not
   * later during binding.
   */
  @UiThread
  public AdapterPostsRecycler$ViewHolder_ViewBinding(AdapterPostsRecycler.ViewHolder target,
      View source) {
    this.target = target;

    target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", RelativeLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ll_moments = Utils.findRequiredViewAsType(source, R.id.ll_moments, "field 'll_moments'", LinearLayout.class);
    target.tv_moments_title = Utils.findRequiredViewAsType(source, R.id.tv_moments_title, "field 'tv_moments_title'", TextView.class);
    target.ll_lottery = Utils.findRequiredViewAsType(source, R.id.ll_lottery, "field 'll_lottery'", LinearLayout.class);
    target.tv_lottery = Utils.findRequiredViewAsType(source, R.id.tv_lottery, "field 'tv_lottery'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.ll_concern = Utils.findRequiredViewAsType(source, R.id.ll_concern, "field 'll_concern'", LinearLayout.class);
    target.tv_concern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tv_concern'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", RelativeLayout.class);
    target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
    // The class passed here must match the holder's declared field type. tv_content is the custom
    // EllipsizeTextView and iv_9grid is the NineGridTestLayout, so a plain TextView or layout in
    // the XML would fail the cast.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", EllipsizeTextView.class);
    target.iv_9grid = Utils.findRequiredViewAsType(source, R.id.iv_9grid, "field 'iv_9grid'", NineGridTestLayout.class);
    target.ll_single_all = Utils.findRequiredViewAsType(source, R.id.ll_single_all, "field 'll_single_all'", RelativeLayout.class);
    target.iv_single = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'iv_single'", FrameLayout.class);
    target.iv_img_status = Utils.findRequiredViewAsType(source, R.id.iv_img_status, "field 'iv_img_status'", ImageView.class);
    target.ll_video_all = Utils.findRequiredViewAsType(source, R.id.ll_video_all, "field 'll_video_all'", CardView.class);
    // The video player is bound like any other view. The adapter then drives it through its setUp,
    // setCallback, state and seek fields.
    target.js_video = Utils.findRequiredViewAsType(source, R.id.js_video, "field 'js_video'", JzvdStd.class);
    target.ll_audio_all = Utils.findRequiredViewAsType(source, R.id.ll_audio_all, "field 'll_audio_all'", RelativeLayout.class);
    target.iv_bg_audio = Utils.findRequiredViewAsType(source, R.id.iv_bg_audio, "field 'iv_bg_audio'", RoundedImageView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
    target.ll_skill = Utils.findRequiredViewAsType(source, R.id.ll_skill, "field 'll_skill'", LinearLayout.class);
    target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tv_skill'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.lv_hotuser = Utils.findRequiredViewAsType(source, R.id.lv_hotuser, "field 'lv_hotuser'", LXListView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.ll_gratuity = Utils.findRequiredViewAsType(source, R.id.ll_gratuity, "field 'll_gratuity'", LinearLayout.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.ll_likes = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'll_likes'", LinearLayout.class);
    target.iv_likes = Utils.findRequiredViewAsType(source, R.id.iv_likes, "field 'iv_likes'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.tv_gratuity = Utils.findRequiredViewAsType(source, R.id.tv_gratuity, "field 'tv_gratuity'", TextView.class);
    target.tv_post_status = Utils.findRequiredViewAsType(source, R.id.tv_post_status, "field 'tv_post_status'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.iv_set_roof = Utils.findRequiredViewAsType(source, R.id.iv_set_roof, "field 'iv_set_roof'", ImageView.class);
    // view_empty and top are declared as plain View in the holder, so they are bound without a
    // type argument or cast.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
  }

  /**
   * Releases the row's views held by the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterPostsRecycler.ViewHolder target = this.target;
    // Guards against a second call. Once target is null the bindings are gone, and repeating
    // unbind is treated as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so the guard above already sees null even
    // if nulling the fields below fails partway.
    this.target = null;

    // Every field set in the constructor is cleared here, so the holder no longer keeps the row's
    // view tree reachable through these fields.
    target.layout_all = null;
    target.layout = null;
    target.ll_moments = null;
    target.tv_moments_title = null;
    target.ll_lottery = null;
    target.tv_lottery = null;
    target.iv_avatar = null;
    target.iv_seat = null;
    target.tv_userName = null;
    target.iv_official = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.ll_concern = null;
    target.tv_concern = null;
    target.ll_content = null;
    target.tv_topic_title = null;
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
    target.lv_hotuser = null;
    target.ll_share = null;
    target.tv_share = null;
    target.ll_gratuity = null;
    target.ll_comment = null;
    target.tv_comment = null;
    target.ll_likes = null;
    target.iv_likes = null;
    target.tv_likes = null;
    target.tv_gratuity = null;
    target.tv_post_status = null;
    target.iv_delete = null;
    target.iv_set_roof = null;
    target.view_empty = null;
    target.top = null;
  }
}
