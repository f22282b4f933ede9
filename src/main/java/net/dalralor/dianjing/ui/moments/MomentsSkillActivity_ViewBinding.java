/*
 * Connects MomentsSkillActivity's four view fields to views under a given root, by default the
 * activity's decor view, and clears them again on unbind. Every lookup is required, so a missing
 * id or a wrongly typed view fails at bind time with the field name in the error.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import net.dalralor.dianjing.R;

public class MomentsSkillActivity_ViewBinding implements Unbinder {
  private MomentsSkillActivity target;

  @UiThread
  public MomentsSkillActivity_ViewBinding(MomentsSkillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsSkillActivity_ViewBinding(MomentsSkillActivity target, View source) {
    this.target = target;

    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", CommonTabLayout.class);
    target.listView_card = Utils.findRequiredViewAsType(source, R.id.listView_card, "field 'listView_card'", ListView.class);
    target.listView_feature = Utils.findRequiredViewAsType(source, R.id.listView_feature, "field 'listView_feature'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsSkillActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbar = null;
    target.tab_layout = null;
    target.listView_card = null;
    target.listView_feature = null;
  }
}
