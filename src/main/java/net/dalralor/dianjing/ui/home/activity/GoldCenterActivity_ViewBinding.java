/*
 * Wires GoldCenterActivity's views and clicks. The constructor looks up nine required views by id
 * and stores them in the activity's fields. It also sets a debouncing click listener on six more
 * views, all forwarding to the activity's single onClick. Each clickable view is kept in its own
 * field so unbind can detach its listener. unbind may run only once after construction: it nulls
 * the target, the nine view fields and the six listeners, and a second call throws.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXListView;

public class GoldCenterActivity_ViewBinding implements Unbinder {
  private GoldCenterActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View view2131755406;

  private View view2131755409;

  private View view2131755410;

  private View view2131755412;

  private View view2131755415;

  private View view2131755272;

  @UiThread
  public GoldCenterActivity_ViewBinding(GoldCenterActivity target) {
    // The activity's decor view is the search root, so every bound id must exist in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCenterActivity_ViewBinding(final GoldCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.tv_receipt_dese = Utils.findRequiredViewAsType(source, R.id.tv_receipt_dese, "field 'tv_receipt_dese'", TextView.class);
    target.ll_dispatch = Utils.findRequiredViewAsType(source, R.id.ll_dispatch, "field 'll_dispatch'", LinearLayout.class);
    target.tv_dispatch_dese = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_dese, "field 'tv_dispatch_dese'", TextView.class);
    target.ll_normal_title = Utils.findRequiredViewAsType(source, R.id.ll_normal_title, "field 'll_normal_title'", LinearLayout.class);
    target.lv_normal = Utils.findRequiredViewAsType(source, R.id.lv_normal, "field 'lv_normal'", LXListView.class);
    target.ll_feature_title = Utils.findRequiredViewAsType(source, R.id.ll_feature_title, "field 'll_feature_title'", LinearLayout.class);
    target.lv_feature = Utils.findRequiredViewAsType(source, R.id.lv_feature, "field 'lv_feature'", LXListView.class);
    // All six clickable views share the target's one onClick, which has to tell them apart by view
    // id; DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
    view = Utils.findRequiredView(source, R.id.tv_receipt_set, "method 'onClick'");
    view2131755406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dispatch_set, "method 'onClick'");
    view2131755409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice_set, "method 'onClick'");
    view2131755410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_normal_more, "method 'onClick'");
    view2131755412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feature_more, "method 'onClick'");
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    view2131755272 = view;
    // btn_sure is wired in the same way, so it also lands in onClick.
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
    GoldCenterActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity keeps no references to its views after unbinding.
    target.refreshLayout = null;
    target.mZBannerView = null;
    target.tv_receipt_dese = null;
    target.ll_dispatch = null;
    target.tv_dispatch_dese = null;
    target.ll_normal_title = null;
    target.lv_normal = null;
    target.ll_feature_title = null;
    target.lv_feature = null;

    // Each listener is removed before its view is dropped, so the view no longer reaches the
    // target through the anonymous listener.
    view2131755406.setOnClickListener(null);
    view2131755406 = null;
    view2131755409.setOnClickListener(null);
    view2131755409 = null;
    view2131755410.setOnClickListener(null);
    view2131755410 = null;
    view2131755412.setOnClickListener(null);
    view2131755412 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
    view2131755272.setOnClickListener(null);
    view2131755272 = null;
  }
}
