/*
 * Connects PopupEmojis to its layout. It casts the body, pager and dot row into the activity's
 * fields, and forwards clicks on the dismiss area, debounced, to onClick. unbind clears those
 * fields and the dismiss listener.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupEmojis_ViewBinding implements Unbinder {
  private PopupEmojis target;

  private View viewClickToDismiss;

  @UiThread
  public PopupEmojis_ViewBinding(PopupEmojis target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupEmojis_ViewBinding(final PopupEmojis target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type.
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.vp_emojis = Utils.findRequiredViewAsType(source, R.id.vp_emojis, "field 'vp_emojis'", ViewPager.class);
    target.spoter = Utils.findRequiredViewAsType(source, R.id.spoter, "field 'spoter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    viewClickToDismiss = view;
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
    PopupEmojis target = this.target;
    // Throws on a second call. target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_body = null;
    target.vp_emojis = null;
    target.spoter = null;

    viewClickToDismiss.setOnClickListener(null);
    viewClickToDismiss = null;
  }
}
