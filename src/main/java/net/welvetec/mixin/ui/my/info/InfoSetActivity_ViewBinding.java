/*
 * ButterKnife binding for InfoSetActivity. It looks up eighteen views under a root view and
 * assigns them to the activity's fields, and unbind sets the same fields back to null. No click
 * listeners are attached, so unbind only clears fields. A second unbind throws
 * IllegalStateException.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.CircularProgressView2;

public class InfoSetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. The null check there prevents clearing the fields twice.
   */
  private InfoSetActivity target;

  @UiThread
  public InfoSetActivity_ViewBinding(InfoSetActivity target) {
    // Uses the decor view as root, so the layout must be set before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSetActivity_ViewBinding(InfoSetActivity target, View source) {
    this.target = target;

    // Field and id names differ here: im_head_pic is bound from R.id.im_head. Renaming either side
    // means changing this line.
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head_pic'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    // The view must be a CircularProgressView2, or the lookup throws naming the field
    // roundProgressBar.
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", CircularProgressView2.class);
    target.tv_signature_status = Utils.findRequiredViewAsType(source, R.id.tv_signature_status, "field 'tv_signature_status'", TextView.class);
    target.tv_photo_status = Utils.findRequiredViewAsType(source, R.id.tv_photo_status, "field 'tv_photo_status'", TextView.class);
    target.tv_tag_status = Utils.findRequiredViewAsType(source, R.id.tv_tag_status, "field 'tv_tag_status'", TextView.class);
    target.ll_tags_details = Utils.findRequiredViewAsType(source, R.id.ll_tags_details, "field 'll_tags_details'", LinearLayout.class);
    target.tv_tag_1 = Utils.findRequiredViewAsType(source, R.id.tv_tag_1, "field 'tv_tag_1'", TextView.class);
    target.tv_tag_2 = Utils.findRequiredViewAsType(source, R.id.tv_tag_2, "field 'tv_tag_2'", TextView.class);
    target.tv_tag_3 = Utils.findRequiredViewAsType(source, R.id.tv_tag_3, "field 'tv_tag_3'", TextView.class);
    target.tv_voice_status = Utils.findRequiredViewAsType(source, R.id.tv_voice_status, "field 'tv_voice_status'", TextView.class);
    target.tv_city_status = Utils.findRequiredViewAsType(source, R.id.tv_city_status, "field 'tv_city_status'", TextView.class);
    target.tv_birthday_status = Utils.findRequiredViewAsType(source, R.id.tv_birthday_status, "field 'tv_birthday_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSetActivity target = this.target;
    // Throws when bindings are already cleared, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field back to null, in the same order the constructor filled them.
    target.im_head_pic = null;
    target.tv_nickname = null;
    target.tv_signature = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_city = null;
    target.tv_progress = null;
    target.roundProgressBar = null;
    target.tv_signature_status = null;
    target.tv_photo_status = null;
    target.tv_tag_status = null;
    target.ll_tags_details = null;
    target.tv_tag_1 = null;
    target.tv_tag_2 = null;
    target.tv_tag_3 = null;
    target.tv_voice_status = null;
    target.tv_city_status = null;
    target.tv_birthday_status = null;
  }
}
