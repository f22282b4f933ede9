/*
 * Finds each view of a team-message row by its id in the source view and stores it in the matching
 * field of the row holder, then clears those fields on unbind. The constructor must run first, on
 * the UI thread. unbind nulls its holder reference before clearing the views, so a second call to
 * unbind finds no holder and throws IllegalStateException.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class AdapterMsgTeamList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMsgTeamList.ViewHolder target;

  @UiThread
  public AdapterMsgTeamList$ViewHolder_ViewBinding(AdapterMsgTeamList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if an id is missing from the inflated layout, or the view found is
    // not of the requested class, Utils throws an exception naming the field. The layout and the
    // holder's field types must therefore stay in step.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // message and notice are looked up as plain View because the adapter only toggles their
    // visibility.
    target.message = Utils.findRequiredView(source, R.id.message, "field 'message'");
    target.notice = Utils.findRequiredView(source, R.id.notice, "field 'notice'");
    target.ll_avatar = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'll_avatar'", FrameLayout.class);
    target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.iv_emojis = Utils.findRequiredViewAsType(source, R.id.iv_emojis, "field 'iv_emojis'", ImageView.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared at once while the views can still be
    // reached through the local.
    AdapterMsgTeamList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even while the holder object
    // itself stays alive.
    target.layout = null;
    target.message = null;
    target.notice = null;
    target.ll_avatar = null;
    target.ll_nickname = null;
    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.tv_nickname = null;
    target.fl_badge = null;
    target.ll_message = null;
    target.tv_message = null;
    target.iv_emojis = null;
    target.tv_notice = null;
  }
}
