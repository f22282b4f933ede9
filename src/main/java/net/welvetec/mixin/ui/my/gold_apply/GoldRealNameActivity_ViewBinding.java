/*
 * Binds the real-name screen's two text inputs and confirm button to GoldRealNameActivity's
 * fields, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view. unbind works once only: it nulls the target first, so a second call finds it gone
 * and throws.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldRealNameActivity_ViewBinding implements Unbinder {
  private GoldRealNameActivity target;

  @UiThread
  public GoldRealNameActivity_ViewBinding(GoldRealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldRealNameActivity_ViewBinding(GoldRealNameActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all three views.
    target.ed_id_card_name = Utils.findRequiredViewAsType(source, R.id.ed_id_card_name, "field 'ed_id_card_name'", EditText.class);
    target.ed_id_card_no = Utils.findRequiredViewAsType(source, R.id.ed_id_card_no, "field 'ed_id_card_no'", EditText.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_id_card_name = null;
    target.ed_id_card_no = null;
    target.btn_sure = null;
  }
}
