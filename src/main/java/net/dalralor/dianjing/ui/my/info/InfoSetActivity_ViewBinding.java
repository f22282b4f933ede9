/*
 * Fills fourteen view fields of an InfoSetActivity from a root view and clears them again in
 * unbind. The fields cover the profile values, a progress bar with its label, and a column of
 * per-item status labels. Nothing here reacts to input: no listeners are attached, so unbind only
 * nulls fields. The one-argument constructor uses the activity's decor view as the root, so the
 * content view must already be set.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class InfoSetActivity_ViewBinding implements Unbinder {
  private InfoSetActivity target;

  @UiThread
  public InfoSetActivity_ViewBinding(InfoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSetActivity_ViewBinding(InfoSetActivity target, View source) {
    this.target = target;

    // The field name and the layout id differ here: im_head_pic is looked up under R.id.im_head,
    // so renaming either side must keep that pairing.
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head_pic'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    // Like every lookup here, a missing id or a view of another class throws at bind time rather
    // than leaving the field null.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_signature_status = Utils.findRequiredViewAsType(source, R.id.tv_signature_status, "field 'tv_signature_status'", TextView.class);
    target.tv_photo_status = Utils.findRequiredViewAsType(source, R.id.tv_photo_status, "field 'tv_photo_status'", TextView.class);
    target.tv_tag_status = Utils.findRequiredViewAsType(source, R.id.tv_tag_status, "field 'tv_tag_status'", TextView.class);
    target.tv_voice_status = Utils.findRequiredViewAsType(source, R.id.tv_voice_status, "field 'tv_voice_status'", TextView.class);
    target.tv_city_status = Utils.findRequiredViewAsType(source, R.id.tv_city_status, "field 'tv_city_status'", TextView.class);
    target.tv_birthday_status = Utils.findRequiredViewAsType(source, R.id.tv_birthday_status, "field 'tv_birthday_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSetActivity target = this.target;
    // A binding can be cleared once; target is nulled before the fields so any later call fails
    // here instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_head_pic = null;
    target.tv_nickname = null;
    target.tv_signature = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_city = null;
    target.tv_progress = null;
    target.progressBar = null;
    target.tv_signature_status = null;
    target.tv_photo_status = null;
    target.tv_tag_status = null;
    target.tv_voice_status = null;
    target.tv_city_status = null;
    target.tv_birthday_status = null;
  }
}
