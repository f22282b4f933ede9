/*
 * Binds six view fields of MomentsHomeActivity and wires the publish icon and the left button to
 * the activity's onClick. Both click listeners are debouncing wrappers that forward the clicked
 * view. The two clickable views are kept in fields so that unbind can detach their listeners after
 * nulling the activity's view fields.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XCRecyclerView;

public class MomentsHomeActivity_ViewBinding implements Unbinder {
  private MomentsHomeActivity target;

  private View viewBtnLeft;

  private View viewIvPublish;

  @UiThread
  public MomentsHomeActivity_ViewBinding(MomentsHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsHomeActivity_ViewBinding(final MomentsHomeActivity target, View source) {
    this.target = target;

    // One variable is reused for each view that needs a listener as well as a field.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    // A single lookup serves both the iv_publish field and its click handler, so the error message
    // names both uses.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    // castView checks the already found view against ImageView, failing with the field description
    // if it is of a different class.
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    viewIvPublish = view;
    // DebouncingOnClickListener ignores extra clicks that come in quick succession, then forwards
    // the view to onClick, which tells the two sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_left has no field in the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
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
    MomentsHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.iv_publish = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners once unbound.
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
