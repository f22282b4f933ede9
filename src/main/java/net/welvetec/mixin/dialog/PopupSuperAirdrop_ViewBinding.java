/*
 * Connects the PopupSuperAirdrop screen to its layout with ButterKnife. The constructor looks up
 * each view by id under a root view, stores it in the target's fields, and routes clicks on seven
 * views to the target's single onClick(View), which tells them apart by id. The view* fields keep
 * those clicked views so unbind() can still detach their listeners after the target's fields have
 * been nulled. unbind() may be called only once per binding.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;

/**
 * Holds the bound target until unbind(); a null target marks the binding as cleared.
 */
public class PopupSuperAirdrop_ViewBinding implements Unbinder {
  private PopupSuperAirdrop target;

  /**
   * Each view* field keeps one view whose click listener was set here. This lets unbind() remove
   * the listener even for a view that has no field on the target, such as the lucky icon.
   */
  private View viewIvClose;

  private View viewFlGift1;

  private View viewFlGift2;

  private View viewFlGift3;

  private View viewLlAirdropInfo;

  private View viewLlAirdropRecord;

  private View viewIvAirdropLucky;

  @UiThread
  public PopupSuperAirdrop_ViewBinding(PopupSuperAirdrop target) {
    // Uses the window's decor view as the search root, so ids anywhere in the window can be found.
    // The layout must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSuperAirdrop_ViewBinding(final PopupSuperAirdrop target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source or when the view is not of
    // the given class. The quoted text names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", FrameLayout.class);
    target.svga_bg_box = Utils.findRequiredViewAsType(source, R.id.svga_bg_box, "field 'svga_bg_box'", SVGAImageView.class);
    // Clickable views are first found untyped, so the same reference can be cast for the field,
    // kept for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener drops a click that follows another too closely. It then passes the
    // view to onClick, where the view's id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_palm = Utils.findRequiredViewAsType(source, R.id.ll_palm, "field 'll_palm'", LinearLayout.class);
    target.tv_palm_title = Utils.findRequiredViewAsType(source, R.id.tv_palm_title, "field 'tv_palm_title'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_gift1, "field 'fl_gift1' and method 'onClick'");
    target.fl_gift1 = Utils.castView(view, R.id.fl_gift1, "field 'fl_gift1'", FrameLayout.class);
    viewFlGift1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gift2, "field 'fl_gift2' and method 'onClick'");
    target.fl_gift2 = Utils.castView(view, R.id.fl_gift2, "field 'fl_gift2'", FrameLayout.class);
    viewFlGift2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gift3, "field 'fl_gift3' and method 'onClick'");
    target.fl_gift3 = Utils.castView(view, R.id.fl_gift3, "field 'fl_gift3'", FrameLayout.class);
    viewFlGift3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_airdrop_info, "field 'll_airdrop_info' and method 'onClick'");
    target.ll_airdrop_info = Utils.castView(view, R.id.ll_airdrop_info, "field 'll_airdrop_info'", LinearLayout.class);
    viewLlAirdropInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_airdrop = Utils.findRequiredViewAsType(source, R.id.ll_airdrop, "field 'll_airdrop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_airdrop_record, "field 'll_airdrop_record' and method 'onClick'");
    target.ll_airdrop_record = Utils.castView(view, R.id.ll_airdrop_record, "field 'll_airdrop_record'", LinearLayout.class);
    viewLlAirdropRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_airdrop = Utils.findRequiredViewAsType(source, R.id.tv_airdrop, "field 'tv_airdrop'", TextView.class);
    // This view is bound only for its click handler. The target has no field for it, so the
    // reference lives only in viewIvAirdropLucky.
    view = Utils.findRequiredView(source, R.id.iv_airdrop_lucky, "method 'onClick'");
    viewIvAirdropLucky = view;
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
    PopupSuperAirdrop target = this.target;
    // A second unbind() throws here instead of going on to call setOnClickListener on the view
    // fields, which the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields, so the binding counts as cleared from
    // this point on.
    this.target = null;

    target.layout = null;
    target.mZBannerView = null;
    target.ll_body = null;
    target.svga_bg_box = null;
    target.iv_close = null;
    target.ll_palm = null;
    target.tv_palm_title = null;
    target.fl_gift1 = null;
    target.fl_gift2 = null;
    target.fl_gift3 = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.ll_airdrop_info = null;
    target.ll_airdrop = null;
    target.ll_airdrop_record = null;
    target.tv_airdrop = null;

    // Removing the listeners drops the anonymous listeners' references to the target, which would
    // otherwise stay reachable from the views.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewFlGift1.setOnClickListener(null);
    viewFlGift1 = null;
    viewFlGift2.setOnClickListener(null);
    viewFlGift2 = null;
    viewFlGift3.setOnClickListener(null);
    viewFlGift3 = null;
    viewLlAirdropInfo.setOnClickListener(null);
    viewLlAirdropInfo = null;
    viewLlAirdropRecord.setOnClickListener(null);
    viewLlAirdropRecord = null;
    viewIvAirdropLucky.setOnClickListener(null);
    viewIvAirdropLucky = null;
  }
}
