/*
 * Connects EnvironmentActivity's nine view fields (four radio buttons, four address labels and the
 * token field) to the views with matching ids, and nulls them all on unbind. Each lookup throws if
 * the id is absent or the view has the wrong type, so the layout must contain all nine.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class EnvironmentActivity_ViewBinding implements Unbinder {
  private EnvironmentActivity target;

  @UiThread
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target) {
    // With no explicit root, lookups run over the activity window's decor view, so this must be
    // called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target, View source) {
    this.target = target;

    target.radiobutton_t = Utils.findRequiredViewAsType(source, R.id.radiobutton_t, "field 'radiobutton_t'", RadioButton.class);
    target.radiobutton_dev = Utils.findRequiredViewAsType(source, R.id.radiobutton_dev, "field 'radiobutton_dev'", RadioButton.class);
    target.radiobutton_pre = Utils.findRequiredViewAsType(source, R.id.radiobutton_pre, "field 'radiobutton_pre'", RadioButton.class);
    target.radiobutton_www = Utils.findRequiredViewAsType(source, R.id.radiobutton_www, "field 'radiobutton_www'", RadioButton.class);
    target.tv_account_t = Utils.findRequiredViewAsType(source, R.id.tv_account_t, "field 'tv_account_t'", TextView.class);
    target.tv_account_dev = Utils.findRequiredViewAsType(source, R.id.tv_account_dev, "field 'tv_account_dev'", TextView.class);
    target.tv_account_pre = Utils.findRequiredViewAsType(source, R.id.tv_account_pre, "field 'tv_account_pre'", TextView.class);
    target.tv_account_www = Utils.findRequiredViewAsType(source, R.id.tv_account_www, "field 'tv_account_www'", TextView.class);
    // ed_token is bound as a TextView, matching the field's declared type.
    target.ed_token = Utils.findRequiredViewAsType(source, R.id.ed_token, "field 'ed_token'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentActivity target = this.target;
    // Unbinding twice throws. target is cleared first so this stale binding cannot touch the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radiobutton_t = null;
    target.radiobutton_dev = null;
    target.radiobutton_pre = null;
    target.radiobutton_www = null;
    target.tv_account_t = null;
    target.tv_account_dev = null;
    target.tv_account_pre = null;
    target.tv_account_www = null;
    target.ed_token = null;
  }
}
