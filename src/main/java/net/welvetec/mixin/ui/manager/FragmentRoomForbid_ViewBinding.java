/*
 * Binds FragmentRoomForbid's five view fields from an inflated layout by id and clears them again.
 * The constructor looks up each id in source and throws if a view is missing or of the wrong type;
 * unbind nulls the fields and drops the target, and a second unbind throws IllegalStateException.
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

public class FragmentRoomForbid_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private FragmentRoomForbid target;

  @UiThread
  public FragmentRoomForbid_ViewBinding(FragmentRoomForbid target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // No type is checked here because the field is a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoomForbid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.recyclerView = null;
  }
}
