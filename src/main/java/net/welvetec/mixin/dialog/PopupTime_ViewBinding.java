/*
 * Binds PopupTime's body layout and list view into its fields, and attaches a debounced click
 * listener that forwards dismiss-area taps to onClick. The dismiss view is stored only so that
 * unbind can remove its listener. Unbind nulls the fields, releases the view and throws if called
 * a second time.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupTime_ViewBinding implements Unbinder {
  private PopupTime target;

  private View view2131755304;

  @UiThread
  public PopupTime_ViewBinding(PopupTime target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupTime_ViewBinding(final PopupTime target, View source) {
    this.target = target;

    View view;
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Throws if the layout lacks this id. There is no field for this view, only the click method.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupTime target = this.target;
    // The target is cleared just after this check, which is what makes a second unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.listView = null;

    view2131755304.setOnClickListener(null);
    view2131755304 = null;
  }
}
