/*
 * Looks up the four radio buttons and four URL labels of EnvironmentActivity by id in a view tree
 * and stores them in the activity's @BindView fields; unbind sets them back to null. The
 * single-argument constructor uses the window's decor view, so setContentView must have run before
 * it. Every lookup is required: an absent id or a view that is not the expected type makes binding
 * fail immediately instead of leaving a field null for later code to trip over. The source view
 * can also be passed in directly through the two-argument constructor.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class EnvironmentActivity_ViewBinding implements Unbinder {
  private EnvironmentActivity target;

  @UiThread
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentActivity target = this.target;
    // Unbinding twice throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null stops the activity holding on to its view tree after
    // unbinding.
    target.radiobutton_t = null;
    target.radiobutton_dev = null;
    target.radiobutton_pre = null;
    target.radiobutton_www = null;
    target.tv_account_t = null;
    target.tv_account_dev = null;
    target.tv_account_pre = null;
    target.tv_account_www = null;
  }
}
