/*
 * Binds the three activity-layout views used by MomentsPrizeResultActivity (refreshLayout,
 * listView and ll_emptyView) to its fields, and clears them again in unbind.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class MomentsPrizeResultActivity_ViewBinding implements Unbinder {
  private MomentsPrizeResultActivity target;

  @UiThread
  public MomentsPrizeResultActivity_ViewBinding(MomentsPrizeResultActivity target) {
    // This form searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPrizeResultActivity_ViewBinding(MomentsPrizeResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or of another type; the quoted name only labels that
    // error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPrizeResultActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.ll_emptyView = null;
  }
}
