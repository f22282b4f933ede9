// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.welvetec.mixin.R;

/**
 * Binds NormalDetailActivity's listView as a ListView and its emptyView as a plain View found by
 * id. Unbind clears both.
 */
public class NormalDetailActivity_ViewBinding implements Unbinder {
  private NormalDetailActivity target;

  @UiThread
  public NormalDetailActivity_ViewBinding(NormalDetailActivity target) {
    // Looks up views under the window's decor view, so it works only after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalDetailActivity_ViewBinding(NormalDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalDetailActivity target = this.target;
    // Target is nulled on the first unbind, so a repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
  }
}
