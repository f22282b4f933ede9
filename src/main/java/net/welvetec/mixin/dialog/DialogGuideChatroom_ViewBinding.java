/*
 * Hooks DialogGuideChatroom's close and go images to its onClick through ButterKnife debouncing
 * listeners, and unbind removes those listeners. Both images must exist in the layout, since
 * findRequiredView throws otherwise. The decor-view constructor needs setContentView to have run
 * first.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class DialogGuideChatroom_ViewBinding implements Unbinder {
  private DialogGuideChatroom target;

  /**
   * Close image, kept for unbind.
   */
  private View view2131755785;

  /**
   * Go image, kept for unbind.
   */
  private View view2131757650;

  @UiThread
  public DialogGuideChatroom_ViewBinding(DialogGuideChatroom target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGuideChatroom_ViewBinding(final DialogGuideChatroom target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_close, "method 'onClick'");
    view2131755785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local view is reused here, and the go image's field holds it for unbind.
    view = Utils.findRequiredView(source, R.id.im_go, "method 'onClick'");
    view2131757650 = view;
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
    // unbind works only once; after that target is null and it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131755785.setOnClickListener(null);
    view2131755785 = null;
    view2131757650.setOnClickListener(null);
    view2131757650 = null;
  }
}
