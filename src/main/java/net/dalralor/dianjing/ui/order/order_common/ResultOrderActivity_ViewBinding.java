/*
 * Looks up each view of the result-order screen by id and stores it in the matching field of
 * ResultOrderActivity, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's window decor view, so the layout must already be set before it runs. The
 * binding keeps its own reference to the activity between the two steps, and unbind may run only
 * once for each binding object.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class ResultOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * treats null as the already-unbound marker.
   */
  private ResultOrderActivity target;

  @UiThread
  public ResultOrderActivity_ViewBinding(ResultOrderActivity target) {
    // Delegates to the two-argument constructor with the decor view, which holds the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultOrderActivity_ViewBinding(ResultOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required. If an id is absent from the source tree, or the view is not of the
    // requested class, ButterKnife throws an exception naming the field text given here, so
    // binding fails at once rather than leaving a null field.
    target.recyclerView_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_photo, "field 'recyclerView_photo'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.ll_custom_radioButton = Utils.findRequiredViewAsType(source, R.id.ll_custom_radioButton, "field 'll_custom_radioButton'", LinearLayout.class);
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
    // Copies the target and clears this.target before nulling the fields, so a second call to
    // unbind sees null and throws IllegalStateException.
    ResultOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from referring to its view tree after
    // unbinding. Any later use of these fields sees null.
    target.recyclerView_photo = null;
    target.radioGroup = null;
    target.ll_custom_radioButton = null;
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
