/*
 * Binds VideoSetActivity's three check icons to its fields. It also sends clicks on the three
 * option rows and on the confirm button to target.onClick through debounced listeners. The row and
 * button views are kept here so unbind can remove their listeners. unbind clears the activity's
 * icon fields, marks the binding cleared and throws if it is called again.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class VideoSetActivity_ViewBinding implements Unbinder {
  private VideoSetActivity target;

  private View llCheckBothView;
  private View llCheckWifiView;
  private View llCheckCloseView;
  private View btnSureView;

  @UiThread
  public VideoSetActivity_ViewBinding(VideoSetActivity target) {
    // Searches from the decor view, so the content view must be set before this constructor runs,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSetActivity_ViewBinding(final VideoSetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not an ImageView, and the error
    // message names the field.
    target.iv_check_both = Utils.findRequiredViewAsType(source, R.id.iv_check_both, "field 'iv_check_both'", ImageView.class);
    target.iv_check_wifi = Utils.findRequiredViewAsType(source, R.id.iv_check_wifi, "field 'iv_check_wifi'", ImageView.class);
    target.iv_check_close = Utils.findRequiredViewAsType(source, R.id.iv_check_close, "field 'iv_check_close'", ImageView.class);
    // The rows are only click sources; the activity keeps the selection in input_type, not in
    // these views.
    view = Utils.findRequiredView(source, R.id.ll_check_both, "method 'onClick'");
    llCheckBothView = view;
    // The debounce means a quick double tap on an option calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_wifi, "method 'onClick'");
    llCheckWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_close, "method 'onClick'");
    llCheckCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button's click saves the preference and finishes the activity, and the debounce
    // lets a rapid double tap reach it only once.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    btnSureView = view;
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
    VideoSetActivity target = this.target;
    // Catches a second unbind, which would otherwise call setOnClickListener on the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_check_both = null;
    target.iv_check_wifi = null;
    target.iv_check_close = null;

    // Each listener captures the activity, so detaching them keeps the views from holding on to
    // it.
    llCheckBothView.setOnClickListener(null);
    llCheckBothView = null;
    llCheckWifiView.setOnClickListener(null);
    llCheckWifiView = null;
    llCheckCloseView.setOnClickListener(null);
    llCheckCloseView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
