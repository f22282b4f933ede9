/*
 * Looks up the two TextViews of one server row in a given row view and stores them in an
 * AdapterRobServerSet.ViewHolder, clearing them again on unbind. unbind may run only once after
 * construction.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRobServerSet$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRobServerSet.ViewHolder target;

  @UiThread
  public AdapterRobServerSet$ViewHolder_ViewBinding(AdapterRobServerSet.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_set_server = Utils.findRequiredViewAsType(source, R.id.tv_set_server, "field 'tv_set_server'", TextView.class);
    target.tv_set_dan = Utils.findRequiredViewAsType(source, R.id.tv_set_dan, "field 'tv_set_dan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRobServerSet.ViewHolder target = this.target;
    // A second unbind call throws here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_set_server = null;
    target.tv_set_dan = null;
  }
}
