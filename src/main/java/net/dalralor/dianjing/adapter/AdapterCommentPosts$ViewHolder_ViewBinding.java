/*
 * Binds the views of one comment row to the fields of an AdapterCommentPosts.ViewHolder and later
 * releases them. The constructor looks up each view by id inside the inflated row and assigns it
 * straight into the holder's package-visible fields. unbind reverses this by setting the same
 * fields to null. Each step is meant to run once, in that order, on the UI thread.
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

import net.dalralor.dianjing.R;

public class AdapterCommentPosts$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which marks the binding as released.
   */
  private AdapterCommentPosts.ViewHolder target;

  @UiThread
  public AdapterCommentPosts$ViewHolder_ViewBinding(AdapterCommentPosts.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequired lookups throw IllegalStateException when an id is absent from
    // the row, and the AsType variants also check the view's class. A layout missing any of these
    // ids therefore fails here at bind time rather than later with a null field. The quoted text
    // names the field in that error message.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_single_all = Utils.findRequiredViewAsType(source, R.id.ll_single_all, "field 'll_single_all'", RelativeLayout.class);
    target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.iv_img_status = Utils.findRequiredViewAsType(source, R.id.iv_img_status, "field 'iv_img_status'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_click = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'll_click'", LinearLayout.class);
    target.im_click = Utils.findRequiredViewAsType(source, R.id.im_click, "field 'im_click'", ImageView.class);
    target.tv_click_num = Utils.findRequiredViewAsType(source, R.id.tv_click_num, "field 'tv_click_num'", TextView.class);
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    target.ll_appraise = Utils.findRequiredViewAsType(source, R.id.ll_appraise, "field 'll_appraise'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterCommentPosts.ViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the holder no longer counts as bound from this point on.
    this.target = null;

    // Dropping each view reference lets the holder outlive its row without keeping the row's views
    // alive.
    target.divider = null;
    target.im_head_pic = null;
    target.tv_name = null;
    target.iv_official = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_content = null;
    target.ll_single_all = null;
    target.iv_picture = null;
    target.iv_img_status = null;
    target.tv_time = null;
    target.ll_click = null;
    target.im_click = null;
    target.tv_click_num = null;
    target.ll_reply = null;
    target.tv_reply_num = null;
    target.ll_appraise = null;
  }
}
