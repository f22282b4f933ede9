/*
 * Binds the activity's annotated view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches the given view.
 * unbind may be called at most once.
 */
package net.dalralor.dianjing.ui.order.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.FilterItemFlowLayout;

public class CreateFeatureGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled in unbind; null marks that the bindings were already
   * cleared.
   */
  private CreateFeatureGoodsActivity target;

  @UiThread
  public CreateFeatureGoodsActivity_ViewBinding(CreateFeatureGoodsActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateFeatureGoodsActivity_ViewBinding(CreateFeatureGoodsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type. A layout edit that drops or retypes one of these views therefore breaks
    // binding immediately.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radiobutton_hour = Utils.findRequiredViewAsType(source, R.id.radiobutton_hour, "field 'radiobutton_hour'", RadioButton.class);
    target.radiobutton_times = Utils.findRequiredViewAsType(source, R.id.radiobutton_times, "field 'radiobutton_times'", RadioButton.class);
    target.radiobutton_game = Utils.findRequiredViewAsType(source, R.id.radiobutton_game, "field 'radiobutton_game'", RadioButton.class);
    target.ed_feature_title = Utils.findRequiredViewAsType(source, R.id.ed_feature_title, "field 'ed_feature_title'", EditText.class);
    target.ed_feature_desc = Utils.findRequiredViewAsType(source, R.id.ed_feature_desc, "field 'ed_feature_desc'", EditText.class);
    target.ed_feature_price = Utils.findRequiredViewAsType(source, R.id.ed_feature_price, "field 'ed_feature_price'", EditText.class);
    target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", TextView.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FilterItemFlowLayout.class);
    target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFeatureGoodsActivity target = this.target;
    // A second unbind throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer references these views after unbind.
    target.radioGroup = null;
    target.radiobutton_hour = null;
    target.radiobutton_times = null;
    target.radiobutton_game = null;
    target.ed_feature_title = null;
    target.ed_feature_desc = null;
    target.ed_feature_price = null;
    target.tv_feature_title = null;
    target.tv_input_size = null;
    target.flowLayout = null;
    target.tv_tags = null;
  }
}
