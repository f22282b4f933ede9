/*
 * Binds FeatureListActivity's drop-down menu, search box and clear icon by id, and clears them on
 * unbind. The decor-view constructor needs setContentView to have run first, because each lookup
 * throws when a required view is missing.
 */
package net.dalralor.dianjing.ui.order.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yyydjk.library.DropDownMenuRight;

import net.dalralor.dianjing.R;

public class FeatureListActivity_ViewBinding implements Unbinder {
  private FeatureListActivity target;

  @UiThread
  public FeatureListActivity_ViewBinding(FeatureListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureListActivity_ViewBinding(FeatureListActivity target, View source) {
    this.target = target;

    // The layout must hold a DropDownMenuRight under this id, or the lookup throws.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenuRight.class);
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    target.im_clear_search = Utils.findRequiredViewAsType(source, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureListActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.ed_search = null;
    target.im_clear_search = null;
  }
}
