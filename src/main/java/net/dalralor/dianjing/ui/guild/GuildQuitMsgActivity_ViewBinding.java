/*
 * Binds GuildQuitMsgActivity's single tv_notification view. Construction fails if the id is
 * missing or is not a TextView. unbind() clears the field and may run only once.
 */
package net.dalralor.dianjing.ui.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class GuildQuitMsgActivity_ViewBinding implements Unbinder {
  private GuildQuitMsgActivity target;

  @UiThread
  public GuildQuitMsgActivity_ViewBinding(GuildQuitMsgActivity target) {
    // Uses the decor view so the lookup covers the full window.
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
    // A repeated unbind() throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_notification = null;
  }
}
