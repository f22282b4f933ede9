/*
 * Binds FragmentFindBoss's list, refresh layout, empty view, image and empty-text fields to views
 * under the given root, and nulls all five on unbind. Each lookup is required, so a layout missing
 * one of these ids fails at bind time.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FragmentFindBoss_ViewBinding implements Unbinder {
  private FragmentFindBoss target;

  @UiThread
  public FragmentFindBoss_ViewBinding(FragmentFindBoss target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFindBoss target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
  }
}
