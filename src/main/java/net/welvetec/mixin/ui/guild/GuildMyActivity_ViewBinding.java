/*
 * Binds the views of GuildMyActivity by id and releases them. The one-argument constructor
 * searches the window's decor view, while the other searches a given view; each view found is cast
 * to its field's type. unbind nulls the same five fields and can run only once.
 */
package net.welvetec.mixin.ui.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class GuildMyActivity_ViewBinding implements Unbinder {
  private GuildMyActivity target;

  @UiThread
  public GuildMyActivity_ViewBinding(GuildMyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildMyActivity_ViewBinding(GuildMyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes it fail, and the
    // quoted field name is used in the error.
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
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_avatar = null;
    target.tv_guild_name = null;
    target.tv_name = null;
    target.tv_id = null;
    target.tv_notification = null;
  }
}
