/*
 * Wires MainActivity's views into its fields and routes clicks on seven Lottie views to
 * target.click, then undoes all of it in unbind. The constructor looks up each view by id under a
 * given root and casts it to the field's type. For the clickable ones it also keeps the View in a
 * private field of this binder, so unbind can later detach the listener. unbind may run once after
 * construction; it clears the target's fields and the listeners, so those views no longer reach
 * the activity through them.
 */
package net.dalralor.dianjing.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.dalralor.dianjing.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the target's own fields are nulled
   * separately.
   */
  private View viewLavTabMain;
  private View viewLavTabMoments;
  private View viewLavTabChatroom;
  private View viewLavTabMessage;
  private View viewLavTabMy;
  private View viewLavTopMain;
  private View viewLavTopMoments;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id must already be inflated in the
    // activity's window, which means this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout; the
    // quoted text only names the field in that error.
    target.ll_close = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.ll_tab_group = Utils.findRequiredViewAsType(source, R.id.ll_tab_group, "field 'll_tab_group'",
        LinearLayout.class);
    // One local View is reused for each clickable lookup: find it, cast it into the target field,
    // remember it for unbind, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.lav_tab_main, "field 'lav_tab_main' and method 'click'");
    target.lav_tab_main = Utils.castView(view, R.id.lav_tab_main, "field 'lav_tab_main'",
        LottieAnimationView.class);
    viewLavTabMain = view;
    // The debouncing listener lets one click through and ignores further clicks until its posted
    // reset runs, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_moments, "field 'lav_tab_moments' and method 'click'");
    target.lav_tab_moments = Utils.castView(view, R.id.lav_tab_moments, "field 'lav_tab_moments'",
        LottieAnimationView.class);
    viewLavTabMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_chatroom, "field 'lav_tab_chatroom' and method 'click'");
    target.lav_tab_chatroom = Utils.castView(view, R.id.lav_tab_chatroom, "field 'lav_tab_chatroom'",
        LottieAnimationView.class);
    viewLavTabChatroom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_message, "field 'lav_tab_message' and method 'click'");
    target.lav_tab_message = Utils.castView(view, R.id.lav_tab_message, "field 'lav_tab_message'",
        LottieAnimationView.class);
    viewLavTabMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_tab_my, "field 'lav_tab_my' and method 'click'");
    target.lav_tab_my = Utils.castView(view, R.id.lav_tab_my, "field 'lav_tab_my'", LottieAnimationView.class);
    viewLavTabMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The two top views share the click handler with the five tab views; click receives the
    // clicked view, which lets it tell them apart.
    view = Utils.findRequiredView(source, R.id.lav_top_main, "field 'lav_top_main' and method 'click'");
    target.lav_top_main = Utils.castView(view, R.id.lav_top_main, "field 'lav_top_main'",
        LottieAnimationView.class);
    viewLavTopMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lav_top_moments, "field 'lav_top_moments' and method 'click'");
    target.lav_top_moments = Utils.castView(view, R.id.lav_top_moments, "field 'lav_top_moments'",
        LottieAnimationView.class);
    viewLavTopMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The unread-count label is bound without a listener, so unbind only nulls its field.
    target.tv_un_read_count = Utils.findRequiredViewAsType(source, R.id.tv_un_read_count, "field 'tv_un_read_count'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above trips on any later call.
    this.target = null;

    target.ll_close = null;
    target.ll_tab_group = null;
    target.lav_tab_main = null;
    target.lav_tab_moments = null;
    target.lav_tab_chatroom = null;
    target.lav_tab_message = null;
    target.lav_tab_my = null;
    target.lav_top_main = null;
    target.lav_top_moments = null;
    target.tv_un_read_count = null;

    // Listeners are removed through the stored views rather than the target's fields, which were
    // already nulled above.
    viewLavTabMain.setOnClickListener(null);
    viewLavTabMain = null;
    viewLavTabMoments.setOnClickListener(null);
    viewLavTabMoments = null;
    viewLavTabChatroom.setOnClickListener(null);
    viewLavTabChatroom = null;
    viewLavTabMessage.setOnClickListener(null);
    viewLavTabMessage = null;
    viewLavTabMy.setOnClickListener(null);
    viewLavTabMy = null;
    viewLavTopMain.setOnClickListener(null);
    viewLavTopMain = null;
    viewLavTopMoments.setOnClickListener(null);
    viewLavTopMoments = null;
  }
}
