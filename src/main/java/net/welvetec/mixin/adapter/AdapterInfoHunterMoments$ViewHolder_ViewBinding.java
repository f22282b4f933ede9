/*
 * Fills the view fields of an AdapterInfoHunterMoments row holder from an inflated row view, and
 * clears them again. The constructor is reached through ButterKnife.bind in the holder's
 * constructor. It looks up thirteen views by id: the two voice icons, the voice area, the text
 * fields and three discount tags. unbind nulls the same thirteen fields and drops the target, so
 * each binding can be unbound only once.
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

public class AdapterInfoHunterMoments$ViewHolder_ViewBinding implements Unbinder {
  private AdapterInfoHunterMoments.ViewHolder target;

  @UiThread
  public AdapterInfoHunterMoments$ViewHolder_ViewBinding(AdapterInfoHunterMoments.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, or if the view found has another
    // class; the quoted field name appears in that error. The holder reads im_voice_playing's
    // background as soon as bind returns, so it relies on this lookup having succeeded.
    target.im_voice_playing = Utils.findRequiredViewAsType(source, R.id.im_voice_playing, "field 'im_voice_playing'", ImageView.class);
    target.im_voice_status = Utils.findRequiredViewAsType(source, R.id.im_voice_status, "field 'im_voice_status'", ImageView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.tv_music_time = Utils.findRequiredViewAsType(source, R.id.tv_music_time, "field 'tv_music_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_type = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tv_title_type'", TextView.class);
    target.tv_handle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'tv_handle'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
    target.tv_discount0 = Utils.findRequiredViewAsType(source, R.id.tv_discount0, "field 'tv_discount0'", TextView.class);
    target.tv_discount1 = Utils.findRequiredViewAsType(source, R.id.tv_discount1, "field 'tv_discount1'", TextView.class);
    target.tv_discount2 = Utils.findRequiredViewAsType(source, R.id.tv_discount2, "field 'tv_discount2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterInfoHunterMoments.ViewHolder target = this.target;
    // Setting target to null before the fields are cleared makes a repeat call fail here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_voice_playing = null;
    target.im_voice_status = null;
    target.ll_voice_all = null;
    target.tv_music_time = null;
    target.tv_title = null;
    target.tv_title_type = null;
    target.tv_handle = null;
    target.tv_unit = null;
    target.tv_price = null;
    target.tv_star = null;
    target.tv_discount0 = null;
    target.tv_discount1 = null;
    target.tv_discount2 = null;
  }
}
