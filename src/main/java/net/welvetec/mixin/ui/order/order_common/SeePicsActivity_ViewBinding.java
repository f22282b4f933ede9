// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.order.order_common;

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
 * Connects SeePicsActivity's listView to the layout. After unbind the field is null again, so the
 * activity must not use it once bindings are cleared.
 */
public class SeePicsActivity_ViewBinding implements Unbinder {
  private SeePicsActivity target;

  @UiThread
  public SeePicsActivity_ViewBinding(SeePicsActivity target) {
    // The decor view is the search root, so this form works only once the activity's content view
    // is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeePicsActivity_ViewBinding(SeePicsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeePicsActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
