/*
 * Looks up the views of a PopupRanking under a root view, stores five of them in the target's
 * fields and sends taps on five views to the target's single onClick(View). The constructor does
 * every lookup and wiring step at once, and throws if a required view is absent or of the wrong
 * type. unbind undoes the work by clearing those fields and detaching each listener. It may run
 * only once, because the cleared target reference makes a second call throw.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class PopupRanking_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is the guard that rejects a second unbind.
   */
  private PopupRanking target;

  /**
   * Kept only so unbind can detach each click listener. click_to_dismiss and ll_data have no field
   * on the target, so these are the only references to them.
   */
  private View clickToDismissView;
  private View llDataView;
  private View tvFirstListView;
  private View tvSecondListView;
  private View tvThirdListView;

  @UiThread
  public PopupRanking_ViewBinding(PopupRanking popupRanking) {
    // Uses the window's decor view as the lookup root, so the target's content must already be
    // set; otherwise the first required lookup throws.
    this(popupRanking, popupRanking.getWindow().getDecorView());
  }

  @UiThread
  public PopupRanking_ViewBinding(final PopupRanking popupRanking, View source) {
    this.target = popupRanking;

    View view;
    popupRanking.ll_teber = Utils.findRequiredViewAsType(source, R.id.ll_teber, "field 'll_teber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_first_list, "field 'tv_first_list' and method 'onClick'");
    popupRanking.tv_first_list = Utils.castView(view, R.id.tv_first_list, "field 'tv_first_list'", TextView.class);
    tvFirstListView = view;
    // The tapped View is passed on unchanged, so onClick tells the five sources apart by the view
    // it receives. butterknife's debouncing shares one gate across all its listeners and drops any
    // tap that arrives before the previous tap's re-enable, which is posted to the view, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRanking.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second_list, "field 'tv_second_list' and method 'onClick'");
    popupRanking.tv_second_list = Utils.castView(view, R.id.tv_second_list, "field 'tv_second_list'", TextView.class);
    tvSecondListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRanking.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_third_list, "field 'tv_third_list' and method 'onClick'");
    popupRanking.tv_third_list = Utils.castView(view, R.id.tv_third_list, "field 'tv_third_list'", TextView.class);
    tvThirdListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRanking.onClick(v);
      }
    });
    popupRanking.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    clickToDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRanking.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_data, "method 'onClick'");
    llDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRanking.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupRanking target = this.target;
    // Clearing this.target first means a repeated call fails here, before it touches view
    // references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_teber = null;
    target.tv_first_list = null;
    target.tv_second_list = null;
    target.tv_third_list = null;
    target.viewpager = null;

    // Dropping the listener removes the view's path back to the target through the captured
    // reference.
    tvFirstListView.setOnClickListener(null);
    tvFirstListView = null;
    tvSecondListView.setOnClickListener(null);
    tvSecondListView = null;
    tvThirdListView.setOnClickListener(null);
    tvThirdListView = null;
    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
    llDataView.setOnClickListener(null);
    llDataView = null;
  }
}
