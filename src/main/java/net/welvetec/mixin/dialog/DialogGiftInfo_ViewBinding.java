/*
 * Binds DialogGiftInfo's five display fields and its close button to views found under a source
 * view, and clears them again in unbind. The one-argument form searches the activity's decor view,
 * so the content view must be set first. Each lookup throws if its view is missing or of the wrong
 * type.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class DialogGiftInfo_ViewBinding implements Unbinder {
  private DialogGiftInfo target;

  /**
   * Close button, kept only so unbind can detach its listener.
   */
  private View view2131755377;

  @UiThread
  public DialogGiftInfo_ViewBinding(DialogGiftInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGiftInfo_ViewBinding(final DialogGiftInfo target, View source) {
    this.target = target;

    View view;
    // The quoted field names only appear in the error thrown when a lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    target.tv_source_title = Utils.findRequiredViewAsType(source, R.id.tv_source_title, "field 'tv_source_title'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field. This marks the binding as released
    // while still letting the activity's fields be cleared. A second call throws.
    DialogGiftInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from keeping references to the views after
    // unbinding.
    target.tv_title = null;
    target.tv_diamond = null;
    target.tv_source_title = null;
    target.tv_source = null;
    target.iv_thumb = null;

    view2131755377.setOnClickListener(null);
    view2131755377 = null;
  }
}
