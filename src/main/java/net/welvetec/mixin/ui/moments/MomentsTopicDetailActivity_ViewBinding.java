/*
 * Binds the views of MomentsTopicDetailActivity onto the activity's fields and nulls them on
 * unbind. These are its custom action bar, a refreshable XCRecyclerView, the empty-state and
 * load-failure views, and a publish image. It attaches no listeners, so unbind only has fields to
 * clear.
 */
package net.welvetec.mixin.ui.moments;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XCRecyclerView;

public class MomentsTopicDetailActivity_ViewBinding implements Unbinder {
  private MomentsTopicDetailActivity target;

  @UiThread
  public MomentsTopicDetailActivity_ViewBinding(MomentsTopicDetailActivity target) {
    // Delegates with the decor view as root; the layout must be set first, since a missing id
    // makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsTopicDetailActivity_ViewBinding(MomentsTopicDetailActivity target, View source) {
    this.target = target;

    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", FrameLayout.class);
    target.btn_left1 = Utils.findRequiredViewAsType(source, R.id.btn_left1, "field 'btn_left1'", ImageButton.class);
    target.toolbar_title1 = Utils.findRequiredViewAsType(source, R.id.toolbar_title1, "field 'toolbar_title1'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    // RefreshLayout is an interface type, so the found view is cast to it and must implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is taken as a plain View with no cast, unlike the other fields.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsTopicDetailActivity target = this.target;
    // Throws on a second call, since target is cleared on the first.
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
    target.iv_publish = null;
  }
}
