/*
 * Connects eight view fields of MomentsTopicDetailActivity, covering the action bar with its left
 * button and title, the recycler list, its refresh container, and the empty and load-failure
 * views, to views under a root that defaults to the activity's decor view. Every lookup is
 * required, and all but emptyView are also checked against the field's type, so a missing id or a
 * mismatched view fails when binding and names the field. unbind nulls the same eight fields and
 * may be called only once.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XCRecyclerView;

public class MomentsTopicDetailActivity_ViewBinding implements Unbinder {
  private MomentsTopicDetailActivity target;

  @UiThread
  public MomentsTopicDetailActivity_ViewBinding(MomentsTopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsTopicDetailActivity_ViewBinding(MomentsTopicDetailActivity target, View source) {
    this.target = target;

    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", FrameLayout.class);
    target.btn_left1 = Utils.findRequiredViewAsType(source, R.id.btn_left1, "field 'btn_left1'", ImageButton.class);
    target.toolbar_title1 = Utils.findRequiredViewAsType(source, R.id.toolbar_title1, "field 'toolbar_title1'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    // refreshLayout is checked against the RefreshLayout interface type rather than a concrete
    // view class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is bound as a plain View with no type check.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsTopicDetailActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_bar = null;
    target.btn_left1 = null;
    target.toolbar_title1 = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
  }
}
