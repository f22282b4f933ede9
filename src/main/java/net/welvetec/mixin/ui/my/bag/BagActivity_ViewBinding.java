/*
 * Binds BagActivity's six view fields to views found by id, and clears them again in unbind. Each
 * lookup throws if the id is missing or the view has a different type, so the layout and the field
 * types must match.
 */
package net.welvetec.mixin.ui.my.bag;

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

import net.welvetec.mixin.R;

public class BagActivity_ViewBinding implements Unbinder {
  private BagActivity target;

  @UiThread
  public BagActivity_ViewBinding(BagActivity target) {
    // For an activity the search root is the window's decor view, so views anywhere in the content
    // are found.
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
    // A second unbind throws instead of doing nothing; target is nulled right after the check,
    // which makes any later call fail it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_left = null;
    target.toolbar_title = null;
    target.btn_right = null;
    target.action_bar = null;
    target.st_bag = null;
    target.vp_bag = null;
  }
}
