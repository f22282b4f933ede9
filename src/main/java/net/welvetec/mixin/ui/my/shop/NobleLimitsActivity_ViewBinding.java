// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.my.shop;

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
 * Fills NobleLimitsActivity's listView from its layout and sets it back to null on unbind.
 */
public class NobleLimitsActivity_ViewBinding implements Unbinder {
  private NobleLimitsActivity target;

  @UiThread
  public NobleLimitsActivity_ViewBinding(NobleLimitsActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view, or
    // the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NobleLimitsActivity_ViewBinding(NobleLimitsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NobleLimitsActivity target = this.target;
    // Target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
