/*
 * Connects each view field of the play-list row holder to its view in the inflated row, and later
 * clears those fields again. ButterKnife.bind in the holder's constructor builds this binding. Its
 * constructor looks up every id in the row view and assigns the view to the matching holder field,
 * and unbind nulls the same fields. The holder is the only state kept here, so unbind works once
 * and a second call throws. The holder's voicePlayingAnimation field has no @BindView, so this
 * class neither sets nor clears it.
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
import net.dalralor.dianjing.widget.XRoundImageView;

public class AdapterPlayListRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private AdapterPlayListRv.ViewHolder target;

  /**
   * Every lookup uses the findRequired variants. If an id is absent from the row layout, the
   * constructor throws at bind time with the quoted field name in the message, rather than leaving
   * a null field. For the typed calls, a view of another class also throws.
   */
  @UiThread
  public AdapterPlayListRv$ViewHolder_ViewBinding(AdapterPlayListRv.ViewHolder target,
      View source) {
    this.target = target;

    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", RelativeLayout.class);
    target.rl_im_head = Utils.findRequiredViewAsType(source, R.id.rl_im_head, "field 'rl_im_head'", RelativeLayout.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.ll_chatroom = Utils.findRequiredViewAsType(source, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
    target.tv_chatroom = Utils.findRequiredViewAsType(source, R.id.tv_chatroom, "field 'tv_chatroom'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.ll_grade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'll_grade'", LinearLayout.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", XRoundImageView.class);
    target.iv_discount = Utils.findRequiredViewAsType(source, R.id.iv_discount, "field 'iv_discount'", ImageView.class);
    target.im_chatroom = Utils.findRequiredViewAsType(source, R.id.im_chatroom, "field 'im_chatroom'", ImageView.class);
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
    target.im_voice_status = Utils.findRequiredViewAsType(source, R.id.im_voice_status, "field 'im_voice_status'", ImageView.class);
    target.tv_game_title = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'tv_game_title'", TextView.class);
    target.tv_trial = Utils.findRequiredViewAsType(source, R.id.tv_trial, "field 'tv_trial'", TextView.class);
    target.tv_music_time = Utils.findRequiredViewAsType(source, R.id.tv_music_time, "field 'tv_music_time'", TextView.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    target.tv_good_at = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'tv_good_at'", TextView.class);
    target.tv_rob_num = Utils.findRequiredViewAsType(source, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
    target.tv_play_price = Utils.findRequiredViewAsType(source, R.id.tv_play_price, "field 'tv_play_price'", TextView.class);
    target.tv_unit_desc = Utils.findRequiredViewAsType(source, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
    target.tv_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tv_origin_price'", TextView.class);
    // view_bg and view_head are plain View fields, so only their presence is checked, not their
    // class.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.view_head = Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");
  }

  /**
   * Clears the target reference first and then every bound field, so the holder no longer holds
   * its views. The field list matches the constructor's one for one.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayListRv.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_info = null;
    target.rl_im_head = null;
    target.ll_voice_all = null;
    target.ll_chatroom = null;
    target.tv_chatroom = null;
    target.ll_label = null;
    target.ll_grade = null;
    target.im_head = null;
    target.iv_discount = null;
    target.im_chatroom = null;
    target.iv_recommend = null;
    target.im_voice_playing = null;
    target.im_voice_status = null;
    target.tv_game_title = null;
    target.tv_trial = null;
    target.tv_music_time = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.tv_nickname = null;
    target.tv_grade = null;
    target.tv_good_at = null;
    target.tv_rob_num = null;
    target.tv_play_price = null;
    target.tv_unit_desc = null;
    target.tv_origin_price = null;
    target.view_bg = null;
    target.view_head = null;
  }
}
