/*
 * Fills every annotated view field of AdapterHomeUser.ViewHolder from the inflated item view and
 * later clears them again. The constructor receives the holder and its root view and assigns each
 * field by looking up its id. unbind reverses this by dropping the reference to the holder and
 * nulling each field. This class must stay in step with the @BindView fields declared on
 * ViewHolder: a field added there needs a lookup here and a matching null assignment in unbind.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;

public class AdapterHomeUser$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private AdapterHomeUser.ViewHolder target;

  /**
   * Must run on the UI thread, as the annotation says. Each lookup fails fast:
   * findRequiredViewAsType throws IllegalStateException when the id is absent from source, and the
   * quoted field description appears in that message.
   */
  @UiThread
  public AdapterHomeUser$ViewHolder_ViewBinding(AdapterHomeUser.ViewHolder target, View source) {
    this.target = target;

    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", FrameLayout.class);
    target.ll_room_info = Utils.findRequiredViewAsType(source, R.id.ll_room_info, "field 'll_room_info'", CardView.class);
    target.iv_bg_room = Utils.findRequiredViewAsType(source, R.id.iv_bg_room, "field 'iv_bg_room'", ImageView.class);
    target.iv_room_wave = Utils.findRequiredViewAsType(source, R.id.iv_room_wave, "field 'iv_room_wave'", ImageView.class);
    target.tv_hot_num = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tv_hot_num'", TextView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // tv_title and tv_room_title are typed as the app's MarqueeTextView, so the layout must use
    // that class for these ids. A plain TextView would fail the cast.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", MarqueeTextView.class);
    target.tv_hostname = Utils.findRequiredViewAsType(source, R.id.tv_hostname, "field 'tv_hostname'", TextView.class);
    target.iv_avatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'iv_avatar0'", ImageView.class);
    target.iv_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'iv_avatar1'", ImageView.class);
    target.iv_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'iv_avatar2'", ImageView.class);
    target.iv_avatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'iv_avatar3'", ImageView.class);
    target.ll_user_info = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'll_user_info'", CardView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", FrameLayout.class);
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
    target.im_voice_status = Utils.findRequiredViewAsType(source, R.id.im_voice_status, "field 'im_voice_status'", ImageView.class);
    target.tv_music_time = Utils.findRequiredViewAsType(source, R.id.tv_music_time, "field 'tv_music_time'", TextView.class);
    target.ll_room_all = Utils.findRequiredViewAsType(source, R.id.ll_room_all, "field 'll_room_all'", LinearLayout.class);
    target.iv_wave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'iv_wave'", ImageView.class);
    target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", MarqueeTextView.class);
    // divider is bound with findRequiredView, which takes no type argument, because the field is
    // declared as a plain View and needs no cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.iv_gold_hunter = Utils.findRequiredViewAsType(source, R.id.iv_gold_hunter, "field 'iv_gold_hunter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterHomeUser.ViewHolder target = this.target;
    // Guards against a second call. The first call sets target to null on the next line, so any
    // later call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order the constructor assigned them; that order carries no
    // meaning.
    target.ll_info = null;
    target.ll_room_info = null;
    target.iv_bg_room = null;
    target.iv_room_wave = null;
    target.tv_hot_num = null;
    target.iv_thumb = null;
    target.tv_tag = null;
    target.tv_title = null;
    target.tv_hostname = null;
    target.iv_avatar0 = null;
    target.iv_avatar1 = null;
    target.iv_avatar2 = null;
    target.iv_avatar3 = null;
    target.ll_user_info = null;
    target.iv_avatar = null;
    target.iv_recommend = null;
    target.tv_nickname = null;
    target.tv_distance = null;
    target.ll_label = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.ll_voice_all = null;
    target.im_voice_playing = null;
    target.im_voice_status = null;
    target.tv_music_time = null;
    target.ll_room_all = null;
    target.iv_wave = null;
    target.tv_room_title = null;
    target.divider = null;
    target.iv_gold_hunter = null;
  }
}
