/*
 * Binds four views of PopupSupply by type and attaches debounced click listeners to two more views
 * that have no field. Both listeners forward to the same onClick. The listener-bearing views are
 * kept only so that unbind can detach them. Unbind nulls the four fields and fails if it is called
 * twice.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupSupply_ViewBinding implements Unbinder {
  private PopupSupply target;

  private View view2131755304;

  private View view2131757780;

  @UiThread
  public PopupSupply_ViewBinding(PopupSupply target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSupply_ViewBinding(final PopupSupply target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step. It throws if the id is absent or the view is not a
    // LinearLayout.
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_thum = Utils.findRequiredViewAsType(source, R.id.iv_thum, "field 'iv_thum'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // The description mentions only the method, because this view is not stored in any PopupSupply
    // field.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onClick'");
    view2131757780 = view;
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
    PopupSupply target = this.target;
    // Guards against a second unbind, since the target is nulled right after this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.tv_title = null;
    target.iv_thum = null;
    target.tv_tips = null;

    // Both listeners go, then both stored views are released.
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131757780.setOnClickListener(null);
    view2131757780 = null;
  }
}
