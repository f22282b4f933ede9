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
 * Binds FeatureDetailActivity's emptyView and listView. emptyView goes through the untyped lookup,
 * so it is held as a plain View.
 */
public class FeatureDetailActivity_ViewBinding implements Unbinder {
  private FeatureDetailActivity target;

  @UiThread
  public FeatureDetailActivity_ViewBinding(FeatureDetailActivity target) {
    // Uses the window's decor view as the root. The activity's layout must be set before this
    // runs, or a required view is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureDetailActivity_ViewBinding(FeatureDetailActivity target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureDetailActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared, so the activity must not use either view after unbind.
    target.emptyView = null;
    target.listView = null;
  }
}
