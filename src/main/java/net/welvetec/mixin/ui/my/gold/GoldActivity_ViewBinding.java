/*
 * Binds the five income text views of GoldActivity into its @BindView fields and clears them
 * again. The constructor resolves each id under source, which defaults to the window's decor view,
 * and findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls the
 * same fields and works once only, because target is cleared on the first call.
 */
package net.welvetec.mixin.ui.my.gold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldActivity_ViewBinding implements Unbinder {
  private GoldActivity target;

  @UiThread
  public GoldActivity_ViewBinding(GoldActivity target) {
    // The whole window's decor view serves as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldActivity_ViewBinding(GoldActivity target, View source) {
    this.target = target;

    target.tv_today_earn = Utils.findRequiredViewAsType(source, R.id.tv_today_earn, "field 'tv_today_earn'", TextView.class);
    target.tv_today_handle = Utils.findRequiredViewAsType(source, R.id.tv_today_handle, "field 'tv_today_handle'", TextView.class);
    target.tv_total_earn = Utils.findRequiredViewAsType(source, R.id.tv_total_earn, "field 'tv_total_earn'", TextView.class);
    target.tv_total_handle = Utils.findRequiredViewAsType(source, R.id.tv_total_handle, "field 'tv_total_handle'", TextView.class);
    target.tv_total_appraise = Utils.findRequiredViewAsType(source, R.id.tv_total_appraise, "field 'tv_total_appraise'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldActivity target = this.target;
    // Calling unbind again throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_today_earn = null;
    target.tv_today_handle = null;
    target.tv_total_earn = null;
    target.tv_total_handle = null;
    target.tv_total_appraise = null;
  }
}
