/*
 * Binds `PopupInput2`'s annotated fields to views found under a root view. It gives the dismiss,
 * send, paste and cancel views debounced click listeners that forward to `target.onClick`, and
 * binds `ed_input` without a listener. `unbind` clears the fields and listeners, and can run only
 * once.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.span.ContentEditText;

public class PopupInput2_ViewBinding implements Unbinder {
  private PopupInput2 target;

  /**
   * Each of these four fields holds a view that got a click listener, so `unbind` can detach it.
   * `ed_input` has no listener and needs no such field.
   */
  private View view2131757497;

  private View view2131757493;

  private View view2131757498;

  private View view2131755490;

  @UiThread
  public PopupInput2_ViewBinding(PopupInput2 target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupInput2_ViewBinding(final PopupInput2 target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is missing under `source`, and `castView` throws when
    // the view is not the declared type, so the layout must contain all five ids.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FrameLayout.class);
    view2131757497 = view;
    // A debouncing listener passes only the first of rapid repeated clicks to `doClick`, so taps
    // on any of the four views cannot trigger `onClick` twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_send, "field 'tv_input_send' and method 'onClick'");
    target.tv_input_send = Utils.castView(view, R.id.tv_input_send, "field 'tv_input_send'", TextView.class);
    view2131757493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paste, "field 'tv_paste' and method 'onClick'");
    target.tv_paste = Utils.castView(view, R.id.tv_paste, "field 'tv_paste'", TextView.class);
    view2131757498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131755490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", ContentEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupInput2 target = this.target;
    // A second call fails here because `target` was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.tv_input_send = null;
    target.tv_paste = null;
    target.tv_cancel = null;
    target.ed_input = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131757497.setOnClickListener(null);
    view2131757497 = null;
    view2131757493.setOnClickListener(null);
    view2131757493 = null;
    view2131757498.setOnClickListener(null);
    view2131757498 = null;
    view2131755490.setOnClickListener(null);
    view2131755490 = null;
  }
}
