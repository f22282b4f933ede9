/*
 * Looks up each of the 27 views of a play list row inside the row's view and stores them into the
 * matching fields of the adapter's row holder, then nulls them all on unbind. The row holder's
 * constructor calls ButterKnife.bind, which finds this class by the holder's binary name plus
 * "_ViewBinding" and runs its constructor with the holder and its item view. unbind can run once
 * per instance.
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
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.MarqueeTextView;

public class AdapterPlayListRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which marks the binding as spent.
   */
  private AdapterPlayListRv.ViewHolder target;

  /**
   * Each lookup searches source by id. If a view with that id is not in the layout, or is not of
   * the requested class, findRequiredViewAsType throws IllegalStateException, and the message
   * names the field from the given text. So a layout without any one of these ids fails when the
   * holder is created, not when the field is first used.
   */
  @UiThread
  public AdapterPlayListRv$ViewHolder_ViewBinding(AdapterPlayListRv.ViewHolder target, View source) {
    // Stored before the lookups so unbind can reach the same holder later.
    this.target = target;

    target.tv_win_rate = Utils.findRequiredViewAsType(source, R.id.tv_win_rate, "field 'tv_win_rate'", TextView.class);
    target.tv_dan = Utils.findRequiredViewAsType(source, R.id.tv_dan, "field 'tv_dan'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_is_new = Utils.findRequiredViewAsType(source, R.id.iv_is_new, "field 'iv_is_new'", ImageView.class);
    target.iv_is_online = Utils.findRequiredViewAsType(source, R.id.iv_is_online, "field 'iv_is_online'", ImageView.class);
    target.tv_is_online = Utils.findRequiredViewAsType(source, R.id.tv_is_online, "field 'tv_is_online'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_city1 = Utils.findRequiredViewAsType(source, R.id.tv_city1, "field 'tv_city1'", TextView.class);
    target.cl_info = Utils.findRequiredViewAsType(source, R.id.cl_info, "field 'cl_info'", LinearLayout.class);
    target.cl_voice_all = Utils.findRequiredViewAsType(source, R.id.cl_voice_all, "field 'cl_voice_all'", LinearLayout.class);
    target.ll_chatroom = Utils.findRequiredViewAsType(source, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
    // The three room title fields ask for MarqueeTextView, so the layout must hold that widget at
    // these ids; a plain TextView there fails the type check.
    target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", MarqueeTextView.class);
    target.iv_voice_right = Utils.findRequiredViewAsType(source, R.id.iv_voice_right, "field 'iv_voice_right'", ImageView.class);
    target.ll_chatroom1 = Utils.findRequiredViewAsType(source, R.id.ll_chatroom1, "field 'll_chatroom1'", LinearLayout.class);
    target.tv_room_title1 = Utils.findRequiredViewAsType(source, R.id.tv_room_title1, "field 'tv_room_title1'", MarqueeTextView.class);
    target.iv_voice_right1 = Utils.findRequiredViewAsType(source, R.id.iv_voice_right1, "field 'iv_voice_right1'", ImageView.class);
    target.ll_chatroom2 = Utils.findRequiredViewAsType(source, R.id.ll_chatroom2, "field 'll_chatroom2'", LinearLayout.class);
    target.tv_room_title2 = Utils.findRequiredViewAsType(source, R.id.tv_room_title2, "field 'tv_room_title2'", MarqueeTextView.class);
    target.iv_voice_right2 = Utils.findRequiredViewAsType(source, R.id.iv_voice_right2, "field 'iv_voice_right2'", ImageView.class);
    // The head image must be a LXCustomRoundAngleImageView in the layout for this lookup to pass.
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", LXCustomRoundAngleImageView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
    target.tv_music_time = Utils.findRequiredViewAsType(source, R.id.tv_music_time, "field 'tv_music_time'", TextView.class);
    target.tv_title_nickname = Utils.findRequiredViewAsType(source, R.id.tv_title_nickname, "field 'tv_title_nickname'", TextView.class);
    target.tv_rob_num = Utils.findRequiredViewAsType(source, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
    target.tv_play_price = Utils.findRequiredViewAsType(source, R.id.tv_play_price, "field 'tv_play_price'", TextView.class);
    target.iv_gold_hunter = Utils.findRequiredViewAsType(source, R.id.iv_gold_hunter, "field 'iv_gold_hunter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayListRv.ViewHolder target = this.target;
    // A second call lands here and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, every field of the holder is null. onBindViewHolder dereferences these fields
    // without checks, so a holder must not be bound again after unbind.
    target.tv_win_rate = null;
    target.tv_dan = null;
    target.tv_nickname = null;
    target.iv_is_new = null;
    target.iv_is_online = null;
    target.tv_is_online = null;
    target.tv_city = null;
    target.tv_city1 = null;
    target.cl_info = null;
    target.cl_voice_all = null;
    target.ll_chatroom = null;
    target.tv_room_title = null;
    target.iv_voice_right = null;
    target.ll_chatroom1 = null;
    target.tv_room_title1 = null;
    target.iv_voice_right1 = null;
    target.ll_chatroom2 = null;
    target.tv_room_title2 = null;
    target.iv_voice_right2 = null;
    target.im_head = null;
    target.tv_discount = null;
    target.im_voice_playing = null;
    target.tv_music_time = null;
    target.tv_title_nickname = null;
    target.tv_rob_num = null;
    target.tv_play_price = null;
    target.iv_gold_hunter = null;
  }
}
