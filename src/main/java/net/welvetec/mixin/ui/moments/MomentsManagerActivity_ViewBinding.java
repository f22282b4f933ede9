/*
 * Connects the manager activity's two drag flow layouts and its empty-state label to its fields by
 * id, and nulls all three in unbind. A repeated unbind throws.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.heaven7.android.dragflowlayout.DragFlowLayout;

import net.welvetec.mixin.R;

public class MomentsManagerActivity_ViewBinding implements Unbinder {
  private MomentsManagerActivity target;

  @UiThread
  public MomentsManagerActivity_ViewBinding(MomentsManagerActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsManagerActivity_ViewBinding(MomentsManagerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes binding throw right away.
    target.dfl_curr = Utils.findRequiredViewAsType(source, R.id.dfl_curr, "field 'dfl_curr'", DragFlowLayout.class);
    target.tv_curr_null = Utils.findRequiredViewAsType(source, R.id.tv_curr_null, "field 'tv_curr_null'", TextView.class);
    target.dfl_unse = Utils.findRequiredViewAsType(source, R.id.dfl_unse, "field 'dfl_unse'", DragFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfl_curr = null;
    target.tv_curr_null = null;
    target.dfl_unse = null;
  }
}
