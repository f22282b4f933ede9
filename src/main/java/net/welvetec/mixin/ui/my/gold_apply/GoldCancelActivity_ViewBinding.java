/*
 * Provides ButterKnife binding for GoldCancelActivity. It assigns the activity's four @BindView
 * fields from a view tree and sets them back to null in unbind.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldCancelActivity_ViewBinding implements Unbinder {
  private GoldCancelActivity target;

  @UiThread
  public GoldCancelActivity_ViewBinding(GoldCancelActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCancelActivity_ViewBinding(GoldCancelActivity target, View source) {
    this.target = target;

    // Throws with the field name if a required id is missing or has the wrong view type.
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    target.tv_content_num = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tv_content_num'", TextView.class);
    target.rab_reason = Utils.findRequiredViewAsType(source, R.id.rab_reason, "field 'rab_reason'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldCancelActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_content = null;
    target.tv_toast = null;
    target.tv_content_num = null;
    target.rab_reason = null;
  }
}
