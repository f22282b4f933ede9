/*
 * Finds the four view fields of ActivityCommentReply by id under a root view and sets them on the
 * target; unbind clears them again. The one-argument constructor uses the window's decor view as
 * that root. No click listeners are set here.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class ActivityCommentReply_ViewBinding implements Unbinder {
  private ActivityCommentReply target;

  @UiThread
  public ActivityCommentReply_ViewBinding(ActivityCommentReply target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCommentReply_ViewBinding(ActivityCommentReply target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name appears in that error.
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.ed_reply = Utils.findRequiredViewAsType(source, R.id.ed_reply, "field 'ed_reply'", EditText.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", FrameLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", LXCustomRoundAngleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentReply target = this.target;
    // Allowed only once: a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed along with the layout.
    target.ll_body = null;
    target.ed_reply = null;
    target.ll_image = null;
    target.iv_image = null;
  }
}
