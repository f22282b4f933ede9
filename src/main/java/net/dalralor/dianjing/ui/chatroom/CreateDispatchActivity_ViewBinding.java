/*
 * Wires the four views of CreateDispatchActivity into its fields from a root view and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root. Unbind
 * can run only once, and a second call throws IllegalStateException.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class CreateDispatchActivity_ViewBinding implements Unbinder {
  private CreateDispatchActivity target;

  @UiThread
  public CreateDispatchActivity_ViewBinding(CreateDispatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateDispatchActivity_ViewBinding(CreateDispatchActivity target, View source) {
    // Each lookup throws if source has no view with that id or the view is not of the given type,
    // so the layout must hold all four views.
    this.target = target;

    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.tv_num_cur = Utils.findRequiredViewAsType(source, R.id.tv_num_cur, "field 'tv_num_cur'", TextView.class);
    target.tv_kind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_kind'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDispatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_content = null;
    target.tv_num_cur = null;
    target.tv_kind = null;
    target.tv_sex = null;
  }
}
