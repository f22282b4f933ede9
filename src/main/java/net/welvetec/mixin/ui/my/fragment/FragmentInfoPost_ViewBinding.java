/*
 * Wires FragmentInfoPost's annotated view fields to the views found in its layout, and sends
 * clicks on the publish button to its onClick. The constructor performs the lookups; unbind nulls
 * every field and removes the click listener, and it may run only once.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XCRecyclerView;

public class FragmentInfoPost_ViewBinding implements Unbinder {
  private FragmentInfoPost target;

  /**
   * Keeps the publish button so unbind can detach its click listener after the target's field is
   * cleared.
   */
  private View view2131755952;

  @UiThread
  public FragmentInfoPost_ViewBinding(final FragmentInfoPost target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ll_post = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'll_post'", FrameLayout.class);
    target.rv_post = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'rv_post'", XCRecyclerView.class);
    target.ll_moments_empty = Utils.findRequiredViewAsType(source, R.id.ll_moments_empty, "field 'll_moments_empty'", LinearLayout.class);
    target.tv_empty_message = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tv_empty_message'", TextView.class);
    // The publish button is looked up once and serves both as the tv_publish field and as the
    // click source for onClick.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onClick'");
    target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    view2131755952 = view;
    // Debouncing drops clicks that arrive too close together, on top of the fragment's own
    // ClickUtils check.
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
    FragmentInfoPost target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ll_post = null;
    target.rv_post = null;
    target.ll_moments_empty = null;
    target.tv_empty_message = null;
    target.tv_publish = null;

    view2131755952.setOnClickListener(null);
    view2131755952 = null;
  }
}
