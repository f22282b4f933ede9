/*
 * Binds the two TextViews of an AdapterRobServerSet row holder by resource id and clears them
 * again. ButterKnife.bind in the holder's constructor creates this binding, and unbind may be
 * called only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterRobServerSet$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRobServerSet.ViewHolder target;

  @UiThread
  public AdapterRobServerSet$ViewHolder_ViewBinding(AdapterRobServerSet.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks this id or the view is not a TextView,
    // so the row layout must keep both ids with that type.
    target.tv_set_server = Utils.findRequiredViewAsType(source, R.id.tv_set_server, "field 'tv_set_server'", TextView.class);
    target.tv_set_dan = Utils.findRequiredViewAsType(source, R.id.tv_set_dan, "field 'tv_set_dan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRobServerSet.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_set_server = null;
    target.tv_set_dan = null;
  }
}
