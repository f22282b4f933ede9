/*
 * Binds GoldIdCardActivity's status image, name and ID number fields and confirm button by
 * resource id, and sets them back to null in unbind.
 */
package net.welvetec.mixin.ui.my.gold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldIdCardActivity_ViewBinding implements Unbinder {
  private GoldIdCardActivity target;

  /**
   * Looks the views up in the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  @UiThread
  public GoldIdCardActivity_ViewBinding(GoldIdCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldIdCardActivity_ViewBinding(GoldIdCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the tree or the
    // view is not of the given class.
    target.im_apply_status = Utils.findRequiredViewAsType(source, R.id.im_apply_status, "field 'im_apply_status'", ImageView.class);
    target.ed_id_card_name = Utils.findRequiredViewAsType(source, R.id.ed_id_card_name, "field 'ed_id_card_name'", EditText.class);
    target.ed_id_card_no = Utils.findRequiredViewAsType(source, R.id.ed_id_card_no, "field 'ed_id_card_no'", EditText.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldIdCardActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_apply_status = null;
    target.ed_id_card_name = null;
    target.ed_id_card_no = null;
    target.btn_sure = null;
  }
}
