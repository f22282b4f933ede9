/*
 * Binds EmblemEditorActivity's ed_text field to the EditText with id ed_text, searching the
 * window's decor view unless another root is given. unbind clears the field again.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class EmblemEditorActivity_ViewBinding implements Unbinder {
  private EmblemEditorActivity target;

  @UiThread
  public EmblemEditorActivity_ViewBinding(EmblemEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmblemEditorActivity_ViewBinding(EmblemEditorActivity target, View source) {
    this.target = target;

    target.ed_text = Utils.findRequiredViewAsType(source, R.id.ed_text, "field 'ed_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmblemEditorActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_text = null;
  }
}
