/*
 * Connects the fields of MomentsPublishActivity to the views of its layout by id, and releases
 * them in unbind. The constructor looks up each view once and casts it to the field's declared
 * type. The lookups cover the skill, prize and topic rows with their titles, logos and delete
 * icons, along with the photo, video, topic and voice buttons and the video and voice preview
 * areas. They also take in the text editor with its counter, the back button and the photo
 * RecyclerView. A single missing id throws out of the constructor and leaves the later fields
 * unset.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.span.AtEdittext;

public class MomentsPublishActivity_ViewBinding implements Unbinder {
  private MomentsPublishActivity target;

  @UiThread
  public MomentsPublishActivity_ViewBinding(MomentsPublishActivity target) {
    // Uses the window's decor view as the search root, which needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPublishActivity_ViewBinding(MomentsPublishActivity target, View source) {
    // The target is kept so that unbind can clear the same instance later.
    this.target = target;

    // Each lookup is independent of the others, but every bound field needs both a line here and a
    // matching null in unbind.
    target.ll_skill = Utils.findRequiredViewAsType(source, R.id.ll_skill, "field 'll_skill'", LinearLayout.class);
    target.ll_prize = Utils.findRequiredViewAsType(source, R.id.ll_prize, "field 'll_prize'", LinearLayout.class);
    target.ll_topic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'll_topic'", LinearLayout.class);
    target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
    target.tv_prize_title = Utils.findRequiredViewAsType(source, R.id.tv_prize_title, "field 'tv_prize_title'", TextView.class);
    target.tv_skill_title = Utils.findRequiredViewAsType(source, R.id.tv_skill_title, "field 'tv_skill_title'", TextView.class);
    target.im_skill_logo = Utils.findRequiredViewAsType(source, R.id.im_skill_logo, "field 'im_skill_logo'", ImageView.class);
    target.im_prize_logo = Utils.findRequiredViewAsType(source, R.id.im_prize_logo, "field 'im_prize_logo'", ImageView.class);
    target.im_skill_delete = Utils.findRequiredViewAsType(source, R.id.im_skill_delete, "field 'im_skill_delete'", ImageView.class);
    target.im_prize_delete = Utils.findRequiredViewAsType(source, R.id.im_prize_delete, "field 'im_prize_delete'", ImageView.class);
    target.im_topic_delete = Utils.findRequiredViewAsType(source, R.id.im_topic_delete, "field 'im_topic_delete'", ImageView.class);
    target.im_moments_photo = Utils.findRequiredViewAsType(source, R.id.im_moments_photo, "field 'im_moments_photo'", ImageView.class);
    target.im_moments_video = Utils.findRequiredViewAsType(source, R.id.im_moments_video, "field 'im_moments_video'", ImageView.class);
    target.im_moments_topic = Utils.findRequiredViewAsType(source, R.id.im_moments_topic, "field 'im_moments_topic'", ImageView.class);
    target.im_moments_voice = Utils.findRequiredViewAsType(source, R.id.im_moments_voice, "field 'im_moments_voice'", ImageView.class);
    target.im_video_thumb = Utils.findRequiredViewAsType(source, R.id.im_video_thumb, "field 'im_video_thumb'", ImageView.class);
    target.im_delete_video = Utils.findRequiredViewAsType(source, R.id.im_delete_video, "field 'im_delete_video'", ImageView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.rl_video_thumb = Utils.findRequiredViewAsType(source, R.id.rl_video_thumb, "field 'rl_video_thumb'", RelativeLayout.class);
    // ed_content is typed as the custom AtEdittext, so the layout view with that id must be of
    // that class or a subclass, or the lookup fails.
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", AtEdittext.class);
    target.tv_num_cur = Utils.findRequiredViewAsType(source, R.id.tv_num_cur, "field 'tv_num_cur'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    // The cast uses android.support.v7.widget.RecyclerView, so the layout must use that same class
    // for this id.
    target.recyclerView_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_photo, "field 'recyclerView_photo'", RecyclerView.class);
    target.rl_voice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
    target.im_voice_thumb = Utils.findRequiredViewAsType(source, R.id.im_voice_thumb, "field 'im_voice_thumb'", ImageView.class);
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPublishActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first and the fields are cleared through the local copy; the
    // activity's views stop being held here once every field below is set to null.
    this.target = null;

    target.ll_skill = null;
    target.ll_prize = null;
    target.ll_topic = null;
    target.tv_topic_title = null;
    target.tv_prize_title = null;
    target.tv_skill_title = null;
    target.im_skill_logo = null;
    target.im_prize_logo = null;
    target.im_skill_delete = null;
    target.im_prize_delete = null;
    target.im_topic_delete = null;
    target.im_moments_photo = null;
    target.im_moments_video = null;
    target.im_moments_topic = null;
    target.im_moments_voice = null;
    target.im_video_thumb = null;
    target.im_delete_video = null;
    target.rl_video = null;
    target.rl_video_thumb = null;
    target.ed_content = null;
    target.tv_num_cur = null;
    target.btn_left = null;
    target.recyclerView_photo = null;
    target.rl_voice = null;
    target.im_voice_thumb = null;
    target.im_voice_playing = null;
  }
}
