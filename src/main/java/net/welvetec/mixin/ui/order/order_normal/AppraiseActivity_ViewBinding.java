/*
 * Binds the nine annotated view fields of AppraiseActivity to views found by id, and unbind sets
 * those fields back to null. Construct it only after the layout is set, because every lookup is
 * required: a missing id or a view of another type throws at once. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.willy.ratingbar.ScaleRatingBar;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;

public class AppraiseActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private AppraiseActivity target;

  @UiThread
  public AppraiseActivity_ViewBinding(AppraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseActivity_ViewBinding(AppraiseActivity target, View source) {
    this.target = target;

    // The quoted field name is what a failed lookup reports.
    target.simpleRatingBar_rate = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar_rate, "field 'simpleRatingBar_rate'", ScaleRatingBar.class);
    target.ed_appraise = Utils.findRequiredViewAsType(source, R.id.ed_appraise, "field 'ed_appraise'", EditText.class);
    target.tv_num_cur = Utils.findRequiredViewAsType(source, R.id.tv_num_cur, "field 'tv_num_cur'", TextView.class);
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FilterItemFlowLayout.class);
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.im_appraise_hide = Utils.findRequiredViewAsType(source, R.id.im_appraise_hide, "field 'im_appraise_hide'", ImageView.class);
    target.tv_appraise_hide = Utils.findRequiredViewAsType(source, R.id.tv_appraise_hide, "field 'tv_appraise_hide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraiseActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleRatingBar_rate = null;
    target.ed_appraise = null;
    target.tv_num_cur = null;
    target.im_head_pic = null;
    target.tv_userName = null;
    target.flowLayout = null;
    target.recyclerView_label = null;
    target.im_appraise_hide = null;
    target.tv_appraise_hide = null;
  }
}
