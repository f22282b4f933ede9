/*
 * Fills the fragment's bound view fields from the inflated layout and clears them again on unbind.
 * The constructor writes each field by id straight into the target, which is why those fields
 * aren't private. unbind forgets the target before nulling the fields.
 */
package net.welvetec.mixin.ui.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

/**
 * 房间管理员列表界面的视图绑定
 *
 */
public class FragmentRoomManager_ViewBinding implements Unbinder {
  private FragmentRoomManager target;

  @UiThread
  public FragmentRoomManager_ViewBinding(FragmentRoomManager target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view isn't
    // of the requested type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomManager target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.recyclerView = null;
  }
}
