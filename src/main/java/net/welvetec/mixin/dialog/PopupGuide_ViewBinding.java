/*
 * Connects PopupGuide's layout to its fields. It looks up ll_body and imageView by id, and gives
 * the dismiss area a debounced click listener that forwards to onClick. unbind() clears the fields
 * and that listener, and it can succeed only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupGuide_ViewBinding implements Unbinder {
  private PopupGuide target;

  /**
   * Keeps the dismiss view so unbind() can remove its click listener.
   */
  private View view2131755304;

  @UiThread
  public PopupGuide_ViewBinding(PopupGuide target) {
    // With no source view given, ids are looked up in the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupGuide_ViewBinding(final PopupGuide target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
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
    PopupGuide target = this.target;
    // A second unbind() throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.imageView = null;

    view2131755304.setOnClickListener(null);
    view2131755304 = null;
  }
}
