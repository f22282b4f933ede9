/*
 * Binds each child view of a relation-list row to the matching field of
 * AdapterRelationList.ViewHolder, and clears those fields again. The constructor looks up every
 * view by id under the row's root view, checks its type and stores it on the holder. unbind()
 * nulls the same fields and drops the holder reference, so each binding can be cleared only once.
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
import net.welvetec.mixin.widget.MarqueeTextView;

public class AdapterRelationList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and nulled by unbind(), and that null marks
   * the binding as already cleared.
   */
  private AdapterRelationList.ViewHolder target;

  /**
   * Must run on the UI thread. The source view must be the inflated row, because every listed id
   * is required and a missing id makes the lookup fail.
   */
  @UiThread
  public AdapterRelationList$ViewHolder_ViewBinding(AdapterRelationList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // text names the field in the error raised when the view is absent.
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.ll_chat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'll_chat'", LinearLayout.class);
    target.tvVoiceChat = Utils.findRequiredViewAsType(source, R.id.tvVoiceChat, "field 'tvVoiceChat'", MarqueeTextView.class);
    target.im_wave = Utils.findRequiredViewAsType(source, R.id.im_wave, "field 'im_wave'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRelationList.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding may be cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder even while the nulling below runs.
    this.target = null;

    // Nulling every field lets the holder stop pointing at the row's views once it is unbound.
    target.im_head_pic = null;
    target.iv_seat_thumb = null;
    target.tv_signature = null;
    target.tv_name = null;
    target.tv_city = null;
    target.tv_line = null;
    target.tv_status = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.iv_official = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.ll_chat = null;
    target.tvVoiceChat = null;
    target.im_wave = null;
    target.ll_item = null;
  }
}
