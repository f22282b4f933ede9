/*
 * Connects GoldGameActivity's four view fields to views found by id under a root view, and nulls
 * them again on unbind. Each lookup throws when its id is missing, and a second unbind throws
 * because target is already cleared.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;

public class GoldGameActivity_ViewBinding implements Unbinder {
  private GoldGameActivity target;

  @UiThread
  public GoldGameActivity_ViewBinding(GoldGameActivity target) {
    // Uses the window's decor view, so the content layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldGameActivity_ViewBinding(GoldGameActivity target, View source) {
    this.target = target;

    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // emptyView is looked up without a type check because its field is a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_empty = null;
    target.emptyView = null;
    target.mZBannerView = null;
    target.listView = null;
  }
}
