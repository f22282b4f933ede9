/*
 * Looks up three required views of an ActivityCreateLabel under a root view and stores them in its
 * fields, and unbind nulls those fields again, so the fields are usable only between construction
 * and unbind.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityCreateLabel_ViewBinding implements Unbinder {
  private ActivityCreateLabel target;

  @UiThread
  public ActivityCreateLabel_ViewBinding(ActivityCreateLabel target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCreateLabel_ViewBinding(ActivityCreateLabel target, View source) {
    this.target = target;

    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.ed_reply = Utils.findRequiredViewAsType(source, R.id.ed_reply, "field 'ed_reply'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCreateLabel target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.ed_reply = null;
    target.tv_send = null;
  }
}
