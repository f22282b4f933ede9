/*
 * Binds each @BindView field of CreateFeatureGoodsActivity to its view by id, and clears them all
 * again on unbind. The one-argument constructor searches the window's decor view. Both
 * constructors fill the fields through findRequiredViewAsType, which fails with the quoted field
 * name if a view is missing or has the wrong type.
 */
package net.welvetec.mixin.ui.order.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;

public class CreateFeatureGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which also marks the binding as already cleared.
     */
    private CreateFeatureGoodsActivity target;

    @UiThread
    public CreateFeatureGoodsActivity_ViewBinding(CreateFeatureGoodsActivity target) {
        // Uses the decor view as the root, so every view in the activity's content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateFeatureGoodsActivity_ViewBinding(CreateFeatureGoodsActivity target, View source) {
        this.target = target;

        // Field order follows the activity's declarations. Adding a @BindView field needs a line
        // here and a matching null assignment in unbind.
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
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference. After this the activity's fields are null, so any later
        // access to them will fail.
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
