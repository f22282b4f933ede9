// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.welvetec.mixin.R;

/**
 * Binds RobDanSetActivity's listView and its tv_select_all text view by id, and clears both again
 * in unbind.
 */
public class RobDanSetActivity_ViewBinding implements Unbinder {
  private RobDanSetActivity target;

  @UiThread
  public RobDanSetActivity_ViewBinding(RobDanSetActivity target) {
    // Delegates with the decor view as the search root, so it depends on the content view already
    // being set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobDanSetActivity_ViewBinding(RobDanSetActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // findRequiredViewAsType throws when no view with this id is in the layout, so a layout
    // without tv_select_all fails at bind time.
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobDanSetActivity target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_select_all = null;
  }
}
