/*
 * Binds MomentsTopicActivity's two ListViews from its layout onto its fields and clears them again
 * on unbind; each lookup fails if its id is missing.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MomentsTopicActivity_ViewBinding implements Unbinder {
  private MomentsTopicActivity target;

  @UiThread
  public MomentsTopicActivity_ViewBinding(MomentsTopicActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsTopicActivity_ViewBinding(MomentsTopicActivity target, View source) {
    this.target = target;

    target.listView_moments = Utils.findRequiredViewAsType(source, R.id.listView_moments, "field 'listView_moments'", ListView.class);
    target.listView_topic = Utils.findRequiredViewAsType(source, R.id.listView_topic, "field 'listView_topic'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsTopicActivity target = this.target;
    // Nulling target before the fields makes any later unbind fail at this check instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView_moments = null;
    target.listView_topic = null;
  }
}
