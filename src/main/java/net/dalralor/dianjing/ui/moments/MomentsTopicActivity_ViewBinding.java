/*
 * Connects MomentsTopicActivity's two ListView fields to views under a root, defaulting to the
 * decor view, and nulls them on unbind. Lookups are required and type-checked, so a missing or
 * wrongly typed id fails at bind time.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class MomentsTopicActivity_ViewBinding implements Unbinder {
  private MomentsTopicActivity target;

  @UiThread
  public MomentsTopicActivity_ViewBinding(MomentsTopicActivity target) {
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
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView_moments = null;
    target.listView_topic = null;
  }
}
