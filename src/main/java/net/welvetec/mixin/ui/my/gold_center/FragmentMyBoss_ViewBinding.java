/*
 * Finds the list, refresh layout and count text views in FragmentMyBoss's inflated layout and
 * stores them into its fields. unbind clears those fields and the target reference.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FragmentMyBoss_ViewBinding implements Unbinder {
  private FragmentMyBoss target;

  @UiThread
  public FragmentMyBoss_ViewBinding(FragmentMyBoss target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tv_boss_num = Utils.findRequiredViewAsType(source, R.id.tv_boss_num, "field 'tv_boss_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyBoss target = this.target;
    // A second unbind fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.tv_boss_num = null;
  }
}
