/*
 * Attaches the view fields of an AdapterTeamList.ViewHolder to the child views with matching ids
 * inside a team row, and clears them on unbind. Every lookup through Utils.findRequiredViewAsType
 * needs the view present with the given type. unbind may run only once: it sets target to null
 * before clearing the fields, so a second call finds null and throws IllegalStateException.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterTeamList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private AdapterTeamList.ViewHolder target;

  @UiThread
  public AdapterTeamList$ViewHolder_ViewBinding(AdapterTeamList.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_team_num = Utils.findRequiredViewAsType(source, R.id.tv_team_num, "field 'tv_team_num'", TextView.class);
    target.tv_team_tag = Utils.findRequiredViewAsType(source, R.id.tv_team_tag, "field 'tv_team_tag'", TextView.class);
    target.iv_started = Utils.findRequiredViewAsType(source, R.id.iv_started, "field 'iv_started'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AdapterTeamList.ViewHolder target = this.target;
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
