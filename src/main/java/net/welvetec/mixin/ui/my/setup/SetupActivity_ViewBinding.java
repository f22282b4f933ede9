/*
 * Connects SetupActivity to its layout. The constructor looks up three views into the activity's
 * fields and attaches a debounced click listener to each of nine rows and buttons. Every listener
 * calls the same target.onClick, which must tell them apart by view id. The views that carry
 * listeners are also kept in this object's own fields so unbind can detach them later. Binding
 * happens once at construction; unbind may then run once to clear everything, and a second call
 * throws.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class SetupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker for a binding that has already been
   * cleared.
   */
  private SetupActivity target;

  /**
   * These references exist only so unbind can remove the listeners; nothing else in this class
   * reads them.
   */
  private View rlAboutUsView;
  private View rlAccountBindView;
  private View rlClearView;
  private View rlVideoView;
  private View rlUpdateView;
  private View rlBlacklistView;
  private View rlImSetView;
  private View rlPrivacyView;
  private View btnLogoutView;

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target) {
    // Searches from the window's decor view, so the activity must set its content view before this
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tv_storage_size = Utils.findRequiredViewAsType(source, R.id.tv_storage_size, "field 'tv_storage_size'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // rl_about_us is the only clickable row that is also stored on the activity, so it is found
    // once and then cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rl_about_us' and method 'onClick'");
    target.rl_about_us = Utils.castView(view, R.id.rl_about_us, "field 'rl_about_us'", LinearLayout.class);
    rlAboutUsView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so a fast double
    // tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining rows are click sources only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.rl_account_bind, "method 'onClick'");
    rlAccountBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'onClick'");
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video, "method 'onClick'");
    rlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blacklist, "method 'onClick'");
    rlBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_im_set, "method 'onClick'");
    rlImSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onClick'");
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    btnLogoutView = view;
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
    SetupActivity target = this.target;
    // Catches a second unbind, which would otherwise call setOnClickListener on the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_storage_size = null;
    target.tv_version = null;
    target.rl_about_us = null;

    // Each listener holds the activity through target, so removing the listeners breaks the link
    // from the views back to the activity.
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    rlAccountBindView.setOnClickListener(null);
    rlAccountBindView = null;
    rlClearView.setOnClickListener(null);
    rlClearView = null;
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlBlacklistView.setOnClickListener(null);
    rlBlacklistView = null;
    rlImSetView.setOnClickListener(null);
    rlImSetView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
