/*
 * Connects PopupMoreFunction to its views: ll_body and gridView are found by id and type-checked
 * against the given root, and the click_to_dismiss view gets a debouncing listener that calls
 * target.onClick. unbind reverses this by nulling both fields and detaching that listener.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;

public class PopupMoreFunction_ViewBinding implements Unbinder {
  private PopupMoreFunction target;

  private View view2131755304;

  @UiThread
  public PopupMoreFunction_ViewBinding(PopupMoreFunction target) {
    // This form binds against the window decor view, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupMoreFunction_ViewBinding(final PopupMoreFunction target, View source) {
    this.target = target;

    View view;
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", LXGridView.class);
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
    PopupMoreFunction target = this.target;
    // target is nulled below, so a second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.gridView = null;

    view2131755304.setOnClickListener(null);
    view2131755304 = null;
  }
}
