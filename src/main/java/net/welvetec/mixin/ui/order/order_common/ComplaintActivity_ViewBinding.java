/*
 * Binds the photo RecyclerView, the complaint text field and the reason RadioGroup of
 * ComplaintActivity by id, throwing if any of them is missing or has another type, and nulls them
 * in unbind. A repeated unbind throws because target has already been cleared.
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

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  @UiThread
  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
    this.target = target;

    target.recyclerView_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_photo, "field 'recyclerView_photo'", RecyclerView.class);
    target.ed_complaint_content = Utils.findRequiredViewAsType(source, R.id.ed_complaint_content, "field 'ed_complaint_content'", EditText.class);
    target.rab_reason = Utils.findRequiredViewAsType(source, R.id.rab_reason, "field 'rab_reason'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_photo = null;
    target.ed_complaint_content = null;
    target.rab_reason = null;
  }
}
