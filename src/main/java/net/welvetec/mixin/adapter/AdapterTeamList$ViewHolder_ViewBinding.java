/*
 * Assigns each view field of an AdapterTeamList.ViewHolder from the row layout, and clears them
 * later. The constructor does one required, type-checked lookup per id under source. unbind nulls
 * the same six fields and can succeed only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterTeamList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterTeamList.ViewHolder target;

  @UiThread
  public AdapterTeamList$ViewHolder_ViewBinding(AdapterTeamList.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws with the field name in the message, so this
    // binding works only against a layout holding all six ids with matching types.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_team_num = Utils.findRequiredViewAsType(source, R.id.tv_team_num, "field 'tv_team_num'", TextView.class);
    target.tv_team_tag = Utils.findRequiredViewAsType(source, R.id.tv_team_tag, "field 'tv_team_tag'", TextView.class);
    target.iv_started = Utils.findRequiredViewAsType(source, R.id.iv_started, "field 'iv_started'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTeamList.ViewHolder target = this.target;
    // target is copied into a local before the null check, so the fields can still be cleared
    // after this.target has been reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_team_num = null;
    target.tv_team_tag = null;
    target.iv_started = null;
  }
}
