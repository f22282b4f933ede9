/*
 * Binds the three BindView fields of MomentsPrizeResultActivity to views found under a root view,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * that root, so it needs setContentView to have run first.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class MomentsPrizeResultActivity_ViewBinding implements Unbinder {
  private MomentsPrizeResultActivity target;

  @UiThread
  public MomentsPrizeResultActivity_ViewBinding(MomentsPrizeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPrizeResultActivity_ViewBinding(MomentsPrizeResultActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPrizeResultActivity target = this.target;
    // target is set to null on the first call, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.ll_emptyView = null;
  }
}
