/*
 * Connects GoldRobSetActivity's four views to its fields and routes taps on the open-all switch to
 * its onClick, then undoes both on unbind. The one-argument constructor searches the window's
 * decor view. viewOpenAll keeps the switch view so unbind can still remove its listener after the
 * activity's field is nulled.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class GoldRobSetActivity_ViewBinding implements Unbinder {
  private GoldRobSetActivity target;

  private View viewOpenAll;

  @UiThread
  public GoldRobSetActivity_ViewBinding(GoldRobSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldRobSetActivity_ViewBinding(final GoldRobSetActivity target, View source) {
    this.target = target;

    // Looked up once and cast afterwards, because the same view is both a bound field and a click
    // source.
    View view = Utils.findRequiredView(source, R.id.iv_open_all, "field 'iv_open_all' and method 'onClick'");
    target.iv_open_all = Utils.castView(view, R.id.iv_open_all, "field 'iv_open_all'", ImageView.class);
    viewOpenAll = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_open_all_desc = Utils.findRequiredViewAsType(source, R.id.tv_open_all_desc, "field 'tv_open_all_desc'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRobSetActivity target = this.target;
    // A second unbind throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_open_all = null;
    target.tv_open_all_desc = null;
    target.btn_left = null;
    target.listView = null;

    // Removing the listener releases the anonymous class, which holds the activity.
    viewOpenAll.setOnClickListener(null);
    viewOpenAll = null;
  }
}
