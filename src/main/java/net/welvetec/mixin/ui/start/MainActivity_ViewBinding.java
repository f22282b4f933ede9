/*
 * Wires MainActivity's tab bar, the six Lottie tab and top buttons, the unread-count text and the
 * close area to its fields and click handlers. The six Lottie views route taps to target.click(),
 * and the close area routes them to target.onClick(). Each clickable view is also kept in a
 * private field here so unbind() can detach its listener, then null the activity's fields and this
 * binding's own references.
 */
package net.welvetec.mixin.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.welvetec.mixin.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The clickable views stay here so unbind() can clear their listeners. ll_close has no activity
   * field, so llCloseView is its only reference.
   */
  private View lavTabMainView;

  private View lavTabMomentsView;

  private View lavTabMessageView;

  private View lavTabMyView;

  private View lavTopMainView;

  private View lavTopMomentsView;

  private View llCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.ll_tab_group = Utils.findRequiredViewAsType(source, R.id.ll_tab_group, "field 'll_tab_group'", LinearLayout.class);
    // A required lookup fails with an error naming this field and method when the layout lacks the
    // id. castView then checks the view against LottieAnimationView before it is stored.
    view = Utils.findRequiredView(source, R.id.lav_tab_main, "field 'lav_tab_main' and method 'click'");
    target.lav_tab_main = Utils.castView(view, R.id.lav_tab_main, "field 'lav_tab_main'", LottieAnimationView.class);
    lavTabMainView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled, so a double tap calls click() only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_moments, "field 'lav_tab_moments' and method 'click'");
    target.lav_tab_moments = Utils.castView(view, R.id.lav_tab_moments, "field 'lav_tab_moments'", LottieAnimationView.class);
    lavTabMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_message, "field 'lav_tab_message' and method 'click'");
    target.lav_tab_message = Utils.castView(view, R.id.lav_tab_message, "field 'lav_tab_message'", LottieAnimationView.class);
    lavTabMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_my, "field 'lav_tab_my' and method 'click'");
    target.lav_tab_my = Utils.castView(view, R.id.lav_tab_my, "field 'lav_tab_my'", LottieAnimationView.class);
    lavTabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_top_main, "field 'lav_top_main' and method 'click'");
    target.lav_top_main = Utils.castView(view, R.id.lav_top_main, "field 'lav_top_main'", LottieAnimationView.class);
    lavTopMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_top_moments, "field 'lav_top_moments' and method 'click'");
    target.lav_top_moments = Utils.castView(view, R.id.lav_top_moments, "field 'lav_top_moments'", LottieAnimationView.class);
    lavTopMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_un_read_count = Utils.findRequiredViewAsType(source, R.id.tv_un_read_count, "field 'tv_un_read_count'", TextView.class);
    // Only a click handler is bound here; MainActivity gets no field for this view, so it is
    // reached only through llCloseView.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    llCloseView = view;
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
    MainActivity target = this.target;
    // A second unbind() throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_tab_group = null;
    target.lav_tab_main = null;
    target.lav_tab_moments = null;
    target.lav_tab_message = null;
    target.lav_tab_my = null;
    target.lav_top_main = null;
    target.lav_top_moments = null;
    target.tv_un_read_count = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold
    // listeners that refer back to the activity.
    lavTabMainView.setOnClickListener(null);
    lavTabMainView = null;
    lavTabMomentsView.setOnClickListener(null);
    lavTabMomentsView = null;
    lavTabMessageView.setOnClickListener(null);
    lavTabMessageView = null;
    lavTabMyView.setOnClickListener(null);
    lavTabMyView = null;
    lavTopMainView.setOnClickListener(null);
    lavTopMainView = null;
    lavTopMomentsView.setOnClickListener(null);
    lavTopMomentsView = null;
    llCloseView.setOnClickListener(null);
    llCloseView = null;
  }
}
