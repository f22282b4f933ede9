/*
 * Looks up the result screen's views by id and stores them in ResultOrderActivity's fields, then
 * clears those fields again on unbind. Construction takes either the activity alone, which
 * searches its window's decor view, or an explicit root view. Each field is filled through
 * Utils.findRequiredViewAsType, so an absent id or a view of the wrong class stops construction.
 * unbind may run only once, because it clears the stored target before it clears the fields.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ResultOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Once it is null the binding counts as cleared.
   */
  private ResultOrderActivity target;

  @UiThread
  public ResultOrderActivity_ViewBinding(ResultOrderActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultOrderActivity_ViewBinding(ResultOrderActivity target, View source) {
    this.target = target;

    // Each lookup searches below source. The quoted text names the field in the error raised when
    // the id is absent or belongs to a view of another type.
    target.recyclerView_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_photo, "field 'recyclerView_photo'", RecyclerView.class);
    target.ll_num_need = Utils.findRequiredViewAsType(source, R.id.ll_num_need, "field 'll_num_need'", LinearLayout.class);
    target.ll_num_win = Utils.findRequiredViewAsType(source, R.id.ll_num_win, "field 'll_num_win'", LinearLayout.class);
    target.ll_num_fail = Utils.findRequiredViewAsType(source, R.id.ll_num_fail, "field 'll_num_fail'", LinearLayout.class);
    target.ll_num_goal = Utils.findRequiredViewAsType(source, R.id.ll_num_goal, "field 'll_num_goal'", LinearLayout.class);
    target.tv_num_need_desc = Utils.findRequiredViewAsType(source, R.id.tv_num_need_desc, "field 'tv_num_need_desc'", TextView.class);
    target.tv_num_need_unit = Utils.findRequiredViewAsType(source, R.id.tv_num_need_unit, "field 'tv_num_need_unit'", TextView.class);
    target.tv_num_need = Utils.findRequiredViewAsType(source, R.id.tv_num_need, "field 'tv_num_need'", TextView.class);
    target.tv_num_win_desc = Utils.findRequiredViewAsType(source, R.id.tv_num_win_desc, "field 'tv_num_win_desc'", TextView.class);
    target.tv_num_fail_desc = Utils.findRequiredViewAsType(source, R.id.tv_num_fail_desc, "field 'tv_num_fail_desc'", TextView.class);
    target.tv_num_goal_desc = Utils.findRequiredViewAsType(source, R.id.tv_num_goal_desc, "field 'tv_num_goal_desc'", TextView.class);
    target.tv_num_goal_unit = Utils.findRequiredViewAsType(source, R.id.tv_num_goal_unit, "field 'tv_num_goal_unit'", TextView.class);
    target.tv_num_goal = Utils.findRequiredViewAsType(source, R.id.tv_num_goal, "field 'tv_num_goal'", TextView.class);
    target.tv_num_fail = Utils.findRequiredViewAsType(source, R.id.tv_num_fail, "field 'tv_num_fail'", TextView.class);
    target.tv_num_win = Utils.findRequiredViewAsType(source, R.id.tv_num_win, "field 'tv_num_win'", TextView.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    target.tv_im_desc = Utils.findRequiredViewAsType(source, R.id.tv_im_desc, "field 'tv_im_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of clearing the
    // views again.
    this.target = null;

    // Dropping these references lets the activity's view tree be collected. Any code that touches
    // these fields after unbind sees null.
    target.recyclerView_photo = null;
    target.ll_num_need = null;
    target.ll_num_win = null;
    target.ll_num_fail = null;
    target.ll_num_goal = null;
    target.tv_num_need_desc = null;
    target.tv_num_need_unit = null;
    target.tv_num_need = null;
    target.tv_num_win_desc = null;
    target.tv_num_fail_desc = null;
    target.tv_num_goal_desc = null;
    target.tv_num_goal_unit = null;
    target.tv_num_goal = null;
    target.tv_num_fail = null;
    target.tv_num_win = null;
    target.ll_pic = null;
    target.tv_im_desc = null;
  }
}
