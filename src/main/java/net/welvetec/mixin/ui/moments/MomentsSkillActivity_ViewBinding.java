/*
 * Binds MomentsSkillActivity's tab views and list views onto its fields, and sends clicks on the
 * two tab containers to its onClick; unbind undoes both. The constructor must run after the layout
 * is set, because each lookup fails if its id is absent, and unbind may be called only once.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MomentsSkillActivity_ViewBinding implements Unbinder {
  private MomentsSkillActivity target;

  private View llNormalView;
  private View llFeatureView;

  @UiThread
  public MomentsSkillActivity_ViewBinding(MomentsSkillActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsSkillActivity_ViewBinding(final MomentsSkillActivity target, View source) {
    this.target = target;

    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.listView_card = Utils.findRequiredViewAsType(source, R.id.listView_card, "field 'listView_card'", ListView.class);
    target.listView_feature = Utils.findRequiredViewAsType(source, R.id.listView_feature, "field 'listView_feature'", ListView.class);
    target.tv_tab_normal = Utils.findRequiredViewAsType(source, R.id.tv_tab_normal, "field 'tv_tab_normal'", TextView.class);
    target.tv_tab_feature = Utils.findRequiredViewAsType(source, R.id.tv_tab_feature, "field 'tv_tab_feature'", TextView.class);
    target.view_tab_normal = Utils.findRequiredView(source, R.id.view_tab_normal, "field 'view_tab_normal'");
    target.view_tab_feature = Utils.findRequiredView(source, R.id.view_tab_feature, "field 'view_tab_feature'");
    View view;
    // The two containers are kept in fields only so that unbind can detach their listeners; they
    // are not set on the target.
    view = Utils.findRequiredView(source, R.id.ll_normal, "method 'onClick'");
    llNormalView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one, then
    // passes the clicked view on so that onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feature, "method 'onClick'");
    llFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsSkillActivity target = this.target;
    // Guards against a second unbind; target is cleared just below, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_tab = null;
    target.listView_card = null;
    target.listView_feature = null;
    target.tv_tab_normal = null;
    target.tv_tab_feature = null;
    target.view_tab_normal = null;
    target.view_tab_feature = null;

    // Clearing the listeners releases the anonymous classes' hold on the activity through target.
    llNormalView.setOnClickListener(null);
    llNormalView = null;
    llFeatureView.setOnClickListener(null);
    llFeatureView = null;
  }
}
