/*
 * Binds eleven views of VoiceRecordActivity to its fields by ID and clears them again on unbind.
 * The one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor searches any given root. Each lookup uses findRequiredViewAsType, which fails with a
 * message naming the field if the ID is missing or the view has a different type.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class VoiceRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the binding as already released.
   */
  private VoiceRecordActivity target;

  @UiThread
  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target, View source) {
    this.target = target;

    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.mIvPauseContinue = Utils.findRequiredViewAsType(source, R.id.iv_continue_or_pause, "field 'mIvPauseContinue'", ImageView.class);
    target.mIvComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'mIvComplete'", ImageView.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    target.mRecordHintTv = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mRecordHintTv'", TextView.class);
    target.rl_voice_info = Utils.findRequiredViewAsType(source, R.id.rl_voice_info, "field 'rl_voice_info'", RelativeLayout.class);
    target.rl_bg_voice = Utils.findRequiredViewAsType(source, R.id.rl_bg_voice, "field 'rl_bg_voice'", RelativeLayout.class);
    target.im_bg_voice = Utils.findRequiredViewAsType(source, R.id.im_bg_voice, "field 'im_bg_voice'", ImageView.class);
    target.tv_bg_voice_change = Utils.findRequiredViewAsType(source, R.id.tv_bg_voice_change, "field 'tv_bg_voice_change'", TextView.class);
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRecordActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the activity object itself may still be
    // referenced.
    target.iv_voice = null;
    target.iv_play = null;
    target.mIvPauseContinue = null;
    target.mIvComplete = null;
    target.tv_toast = null;
    target.mRecordHintTv = null;
    target.rl_voice_info = null;
    target.rl_bg_voice = null;
    target.im_bg_voice = null;
    target.tv_bg_voice_change = null;
    target.im_voice_playing = null;
  }
}
