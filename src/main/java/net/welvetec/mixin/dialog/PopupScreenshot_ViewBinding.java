/*
 * Binds a PopupScreenshot's views to its fields and routes clicks on the close button to the
 * target's onClick. The constructor finds the thumbnail, the share grid and the close button under
 * a root view. unbind undoes both steps and works only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupScreenshot_ViewBinding implements Unbinder {
  private PopupScreenshot target;

  private View viewIvClose;

  @UiThread
  public PopupScreenshot_ViewBinding(PopupScreenshot target) {
    // With no root given, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupScreenshot_ViewBinding(final PopupScreenshot target, View source) {
    this.target = target;

    View view;
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.gv_share = Utils.findRequiredViewAsType(source, R.id.gv_share, "field 'gv_share'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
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
    PopupScreenshot target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.gv_share = null;

    // The listener is removed because it holds a reference to the target.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
