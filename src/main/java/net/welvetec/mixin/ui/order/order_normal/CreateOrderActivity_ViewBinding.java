/*
 * Binds the thirteen view fields of CreateOrderActivity to their layout views by id, checking each
 * type. unbind() later nulls those fields. A binding is made once after the layout exists, and
 * unbind() may succeed only once.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null while bound; unbind() resets it to null to mark the release.
   */
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Searches from the window's decor view, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // has the wrong class.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_server_name = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tv_server_name'", TextView.class);
    target.tv_dan_name = Utils.findRequiredViewAsType(source, R.id.tv_dan_name, "field 'tv_dan_name'", TextView.class);
    target.ll_select_discount = Utils.findRequiredViewAsType(source, R.id.ll_select_discount, "field 'll_select_discount'", LinearLayout.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // This must be a Button in the layout; a TextView with this id would fail the type check.
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    target.ed_order_note = Utils.findRequiredViewAsType(source, R.id.ed_order_note, "field 'ed_order_note'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Calling unbind() twice throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the activity no longer references its views after release.
    target.tv_description = null;
    target.tv_price = null;
    target.tv_original_price = null;
    target.ll_price = null;
    target.tv_game_name = null;
    target.tv_server_name = null;
    target.tv_dan_name = null;
    target.ll_select_discount = null;
    target.tv_discount = null;
    target.tv_num = null;
    target.btn_sure = null;
    target.ed_order_note = null;
    target.tv_input_size = null;
  }
}
