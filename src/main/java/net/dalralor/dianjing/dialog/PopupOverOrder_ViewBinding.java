/*
 * Connects PopupOverOrder to its layout. Each required view is looked up by id and stored in the
 * target's fields, and each of the six clickable ids gets a debouncing listener that forwards to
 * target.onClick. Each clickable view is also kept in one of the view fields so that unbind can
 * detach its listener. unbind clears the target and all of those references, and it can succeed
 * only once.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PopupOverOrder_ViewBinding implements Unbinder {
  private PopupOverOrder target;

  private View view2131757521;

  private View view2131757523;

  private View view2131757525;

  private View view2131755687;

  private View view2131757448;

  private View view2131755988;

  @UiThread
  public PopupOverOrder_ViewBinding(PopupOverOrder target) {
    // Uses the activity's decor view as the search root, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupOverOrder_ViewBinding(final PopupOverOrder target, View source) {
    this.target = target;

    View view;
    // findRequiredView makes a missing id fail at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_over_order, "field 'll_over_order' and method 'onClick'");
    target.ll_over_order = Utils.castView(view, R.id.ll_over_order, "field 'll_over_order'", LinearLayout.class);
    view2131757521 = view;
    // Each DebouncingOnClickListener calls doClick, and all six listeners route to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_boom_order, "field 'll_boom_order' and method 'onClick'");
    target.ll_boom_order = Utils.castView(view, R.id.ll_boom_order, "field 'll_boom_order'", LinearLayout.class);
    view2131757523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lose_order, "field 'll_lose_order' and method 'onClick'");
    target.ll_lose_order = Utils.castView(view, R.id.ll_lose_order, "field 'll_lose_order'", LinearLayout.class);
    view2131757525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.im_over = Utils.findRequiredViewAsType(source, R.id.im_over, "field 'im_over'", ImageView.class);
    target.im_boom = Utils.findRequiredViewAsType(source, R.id.im_boom, "field 'im_boom'", ImageView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    // click_to_dismiss, content and tv_sure only get listeners; no target field holds these views.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "method 'onClick'");
    view2131757448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view2131755988 = view;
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
    PopupOverOrder target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_over_order = null;
    target.ll_boom_order = null;
    target.ll_lose_order = null;
    target.im_over = null;
    target.im_boom = null;
    target.tv_reason = null;

    // Removing the listeners drops the anonymous listeners, which hold references to the activity.
    view2131757521.setOnClickListener(null);
    view2131757521 = null;
    view2131757523.setOnClickListener(null);
    view2131757523 = null;
    view2131757525.setOnClickListener(null);
    view2131757525 = null;
    view2131755687.setOnClickListener(null);
    view2131755687 = null;
    view2131757448.setOnClickListener(null);
    view2131757448 = null;
    view2131755988.setOnClickListener(null);
    view2131755988 = null;
  }
}
