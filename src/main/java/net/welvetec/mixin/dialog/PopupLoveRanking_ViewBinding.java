/*
 * Binds PopupLoveRanking's list view and refresh layout and sends debounced taps on the dismiss
 * area to the activity's onClick. unbind nulls both fields and detaches that listener. It throws
 * if the binding was already cleared.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class PopupLoveRanking_ViewBinding implements Unbinder {
  private PopupLoveRanking target;

  private View clickToDismissView;

  @UiThread
  public PopupLoveRanking_ViewBinding(PopupLoveRanking target) {
    // Searches from the window's decor view, so these ids must be in the content set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupLoveRanking_ViewBinding(final PopupLoveRanking target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    clickToDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupLoveRanking target = this.target;
    // Guards against a second unbind touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
  }
}
