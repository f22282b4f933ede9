/*
 * Connects BagActivity's annotated fields to views. The two-argument constructor looks up each id
 * under the given root and casts it to the field's type, failing if a view is absent. The
 * one-argument form searches the activity's decor view. unbind nulls the same six fields and
 * clears the target, so a second call throws.
 */
package net.dalralor.dianjing.ui.my.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;

public class BagActivity_ViewBinding implements Unbinder {
  private BagActivity target;

  @UiThread
  public BagActivity_ViewBinding(BagActivity target) {
    // Uses the whole window as the search root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BagActivity_ViewBinding(BagActivity target, View source) {
    this.target = target;

    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", RelativeLayout.class);
    target.st_bag = Utils.findRequiredViewAsType(source, R.id.st_bag, "field 'st_bag'", XTabLayout.class);
    target.vp_bag = Utils.findRequiredViewAsType(source, R.id.vp_bag, "field 'vp_bag'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated unbind hits the check above instead of
    // touching the activity again.
    this.target = null;

    target.btn_left = null;
    target.toolbar_title = null;
    target.btn_right = null;
    target.action_bar = null;
    target.st_bag = null;
    target.vp_bag = null;
  }
}
