/*
 * Binds GuildMyActivity's five display views by id and casts each to its declared type.
 * Construction throws if any view is missing or of the wrong type. There are no click bindings.
 * unbind() may run once, nulling the fields, and a second call throws.
 */
package net.dalralor.dianjing.ui.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXCustomRoundAngleImageView;

public class GuildMyActivity_ViewBinding implements Unbinder {
  private GuildMyActivity target;

  @UiThread
  public GuildMyActivity_ViewBinding(GuildMyActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildMyActivity_ViewBinding(GuildMyActivity target, View source) {
    this.target = target;

    target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", LXCustomRoundAngleImageView.class);
    target.tv_guild_name = Utils.findRequiredViewAsType(source, R.id.tv_guild_name, "field 'tv_guild_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_notification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tv_notification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() hit the exception above.
    this.target = null;

    target.im_avatar = null;
    target.tv_guild_name = null;
    target.tv_name = null;
    target.tv_id = null;
    target.tv_notification = null;
  }
}
