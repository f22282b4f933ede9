/*
 * Binds the welcome screen's views and taps, and undoes that binding. The constructor looks up
 * im_splash and tv_timer and sends taps on im_splash and ll_timer through debouncing listeners to
 * WelcomeActivity.onClick. unbind clears those fields and listeners.
 */
package net.welvetec.mixin.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View imSplashView;

  private View llTimerView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails with a message naming the field and method that need it.
    view = Utils.findRequiredView(source, R.id.im_splash, "field 'im_splash' and method 'onClick'");
    target.im_splash = Utils.castView(view, R.id.im_splash, "field 'im_splash'", ImageView.class);
    imSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_timer, "method 'onClick'");
    llTimerView = view;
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
    WelcomeActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_splash = null;
    target.tv_timer = null;

    // Removing the listeners drops their hold on the activity.
    imSplashView.setOnClickListener(null);
    imSplashView = null;
    llTimerView.setOnClickListener(null);
    llTimerView = null;
  }
}
