/*
 * Butter Knife binding that fills CancelOrderActivity's recyclerView_photo, ed_complaint_content
 * and rab_reason fields from a view tree and sets them back to null on unbind.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    // Given only the activity, the window's decor view is the tree that gets searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the message names
    // the field.
    target.recyclerView_photo = Utils.findRequiredViewAsType(
        source, R.id.recyclerView_photo, "field 'recyclerView_photo'", RecyclerView.class);
    target.ed_complaint_content = Utils.findRequiredViewAsType(
        source, R.id.ed_complaint_content, "field 'ed_complaint_content'", EditText.class);
    target.rab_reason = Utils.findRequiredViewAsType(
        source, R.id.rab_reason, "field 'rab_reason'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_photo = null;
    target.ed_complaint_content = null;
    target.rab_reason = null;
  }
}
