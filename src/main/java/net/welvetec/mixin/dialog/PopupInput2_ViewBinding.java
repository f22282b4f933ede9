/*
 * Connects PopupInput2's layout to its fields. dismiss, tv_input_send, tv_paste and tv_cancel are
 * each looked up, cast to their field type and given a debounced click listener that forwards to
 * onClick. ed_input is bound as a field only. unbind() nulls every field and removes all four
 * listeners, and it can succeed only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.span.ContentEditText;

public class PopupInput2_ViewBinding implements Unbinder {
  private PopupInput2 target;

  /**
   * Kept for dismiss, so unbind() can remove its click listener.
   */
  private View view2131757682;

  /**
   * Kept for tv_input_send, for the same listener removal.
   */
  private View view2131757680;

  /**
   * Kept for tv_paste, for the same listener removal.
   */
  private View view2131757683;

  /**
   * Kept for tv_cancel, for the same listener removal.
   */
  private View view2131755415;

  @UiThread
  public PopupInput2_ViewBinding(PopupInput2 target) {
    // Without a source view, ids are resolved in the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupInput2_ViewBinding(final PopupInput2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the type is wrong; the
    // description strings name the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FrameLayout.class);
    view2131757682 = view;
    // The debouncing listener drops clicks that come right after one it has just handled, before
    // onClick's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_send, "field 'tv_input_send' and method 'onClick'");
    target.tv_input_send = Utils.castView(view, R.id.tv_input_send, "field 'tv_input_send'", TextView.class);
    view2131757680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paste, "field 'tv_paste' and method 'onClick'");
    target.tv_paste = Utils.castView(view, R.id.tv_paste, "field 'tv_paste'", TextView.class);
    view2131757683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ed_input gets no click listener here; its long-press and text listeners are added in
    // PopupInput2.initView().
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", ContentEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupInput2 target = this.target;
    // A second unbind() throws instead of touching listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismiss = null;
    target.tv_input_send = null;
    target.tv_paste = null;
    target.tv_cancel = null;
    target.ed_input = null;

    // Listeners are removed after the fields are cleared, using the kept views rather than the
    // fields.
    view2131757682.setOnClickListener(null);
    view2131757682 = null;
    view2131757680.setOnClickListener(null);
    view2131757680 = null;
    view2131757683.setOnClickListener(null);
    view2131757683 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
  }
}
