/*
 * Binds the views of the message fragment. The constructor looks up each required view in the
 * inflated source by resource id and stores it in the fragment's fields. It also gives five row
 * views a debouncing click listener that forwards to the fragment's onClick. Those clickable views
 * are also kept in this object's own fields, so that unbind can detach their listeners later.
 * unbind may run at most once, after the constructor; a second call throws because target is
 * already null.
 */
package net.welvetec.mixin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FragmentMessageIm_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private FragmentMessageIm target;

  /**
   * Kept only so unbind can remove the listener later; the fragment's ll_order_center field points
   * at the same view but is cleared separately.
   */
  private View viewLlOrderCenter;

  private View viewRlKf;

  private View viewRlSystem;

  private View viewRlDynamic;

  private View viewRlOrder;

  @UiThread
  public FragmentMessageIm_ViewBinding(final FragmentMessageIm target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_order_center, "field 'll_order_center' and method 'onClick'");
    target.ll_order_center = Utils.castView(view, R.id.ll_order_center, "field 'll_order_center'", LinearLayout.class);
    viewLlOrderCenter = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All five listeners forward to the same
    // target.onClick, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_unread_num_system = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_system, "field 'tv_unread_num_system'", TextView.class);
    target.tv_unread_num_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_dynamic, "field 'tv_unread_num_dynamic'", TextView.class);
    target.tv_unread_num_order = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_order, "field 'tv_unread_num_order'", TextView.class);
    target.tv_rob_num = Utils.findRequiredViewAsType(source, R.id.tv_rob_num, "field 'tv_rob_num'", TextView.class);
    target.tv_kf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'tv_kf'", TextView.class);
    target.im_kf = Utils.findRequiredViewAsType(source, R.id.im_kf, "field 'im_kf'", ImageView.class);
    target.tv_unread_num_kf = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_kf, "field 'tv_unread_num_kf'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // rl_kf, rl_system, rl_dynamic and rl_order are click targets only: no fragment field receives
    // them, so they live only in this object's fields.
    view = Utils.findRequiredView(source, R.id.rl_kf, "method 'onClick'");
    viewRlKf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system, "method 'onClick'");
    viewRlSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
    viewRlDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    viewRlOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMessageIm target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail fast
    // instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_order_center = null;
    target.tv_unread_num_system = null;
    target.tv_unread_num_dynamic = null;
    target.tv_unread_num_order = null;
    target.tv_rob_num = null;
    target.tv_kf = null;
    target.im_kf = null;
    target.tv_unread_num_kf = null;
    target.refreshLayout = null;

    // Removing the listeners drops their references to target, so these views no longer keep the
    // fragment reachable.
    viewLlOrderCenter.setOnClickListener(null);
    viewLlOrderCenter = null;
    viewRlKf.setOnClickListener(null);
    viewRlKf = null;
    viewRlSystem.setOnClickListener(null);
    viewRlSystem = null;
    viewRlDynamic.setOnClickListener(null);
    viewRlDynamic = null;
    viewRlOrder.setOnClickListener(null);
    viewRlOrder = null;
  }
}
