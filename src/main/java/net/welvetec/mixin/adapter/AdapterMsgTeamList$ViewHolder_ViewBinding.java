/*
 * Looks up every view of an AdapterMsgTeamList row holder by id when the holder is built, and sets
 * each field back to null on unbind. The message and notice fields are bound as plain views, while
 * the others are checked against their widget types, such as TagFlowLayout for the badge row.
 * unbind may run only once; after it the holder's fields are null and a second call throws
 * IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class AdapterMsgTeamList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMsgTeamList.ViewHolder target;

  @UiThread
  public AdapterMsgTeamList$ViewHolder_ViewBinding(AdapterMsgTeamList.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when its id is absent or, for the typed ones, when the view is of another
    // class, so the row layout must contain all thirteen ids with these types.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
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
    AdapterMsgTeamList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the check above.
    this.target = null;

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
