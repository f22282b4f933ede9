/*
 * Binds the single notice view of GuildQuitMsgActivity by id and releases it. The lookup searches
 * the window's decor view or a given view, and unbind may run only once.
 */
package net.welvetec.mixin.ui.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GuildQuitMsgActivity_ViewBinding implements Unbinder {
  private GuildQuitMsgActivity target;

  @UiThread
  public GuildQuitMsgActivity_ViewBinding(GuildQuitMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildQuitMsgActivity_ViewBinding(GuildQuitMsgActivity target, View source) {
    this.target = target;

    target.tv_notification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tv_notification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildQuitMsgActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_notification = null;
  }
}
