/*
 * Binds the editor activity's ed_text field to the R.id.ed_text view and clears it again on
 * unbind. The lookup searches the window's decor view unless a source view is given.
 */
package net.welvetec.mixin.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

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
    // A second unbind throws instead of silently succeeding, since target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_text = null;
  }
}
