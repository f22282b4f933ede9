/*
 * Binds the footer holder's single view field and clears it again. The constructor looks up
 * ll_footer in the item view, and unbind nulls both the field and the stored target, so a second
 * unbind throws.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterHomeUser$FooterHolder_ViewBinding implements Unbinder {
  private AdapterHomeUser.FooterHolder target;

  @UiThread
  public AdapterHomeUser$FooterHolder_ViewBinding(AdapterHomeUser.FooterHolder target,
      View source) {
    this.target = target;

    // A missing R.id.ll_footer, or a view of another class, makes ButterKnife throw, and the
    // quoted field description appears in the error message.
    target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterHomeUser.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_footer = null;
  }
}
