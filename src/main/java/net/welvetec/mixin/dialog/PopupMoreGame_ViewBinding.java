/*
 * Connects PopupMoreGame to its views: layout, ll_body, dismiss, emptyView, listView and gv_group
 * are found by id against the given root, with a type check where the field needs one, and both
 * dismiss and btn_left get debouncing listeners that call target.onClick. The two clickable views
 * are kept here so unbind can detach their listeners after nulling the fields.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupMoreGame_ViewBinding implements Unbinder {
  private PopupMoreGame target;

  private View view2131757682;

  private View view2131755250;

  @UiThread
  public PopupMoreGame_ViewBinding(PopupMoreGame target) {
    // This form binds against the window decor view, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupMoreGame_ViewBinding(final PopupMoreGame target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    // dismiss is looked up once and then used twice: cast into the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onClick'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", LinearLayout.class);
    view2131757682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.gv_group = Utils.findRequiredViewAsType(source, R.id.gv_group, "field 'gv_group'", GridView.class);
    // btn_left has no field on the activity; only its listener is attached, and the view is kept
    // here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131755250 = view;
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
    PopupMoreGame target = this.target;
    // target is nulled below, so a second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ll_body = null;
    target.dismiss = null;
    target.emptyView = null;
    target.listView = null;
    target.gv_group = null;

    view2131757682.setOnClickListener(null);
    view2131757682 = null;
    view2131755250.setOnClickListener(null);
    view2131755250 = null;
  }
}
