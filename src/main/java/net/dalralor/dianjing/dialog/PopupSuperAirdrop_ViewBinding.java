/*
 * Connects a PopupSuperAirdrop to its layout. Each view is looked up by id inside a source view,
 * cast, and stored into the target's fields. Seven of the views also get debounced click
 * listeners, and all of them forward to target.onClick. References to those clickable views are
 * kept here so unbind can detach their listeners later. The target must be bound after its layout
 * is set, because a missing id makes a lookup fail, and unbind may run only once, since a second
 * call throws.
 */
package net.dalralor.dianjing.dialog;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;

public class PopupSuperAirdrop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private PopupSuperAirdrop target;

  /**
   * These hold the clickable views only so unbind can clear their listeners; airdropLuckyClick is
   * the one with no matching field on the target.
   */
  private View closeClick;
  private View gift1Click;
  private View gift2Click;
  private View gift3Click;
  private View airdropInfoClick;
  private View airdropRecordClick;
  private View airdropLuckyClick;

  @UiThread
  public PopupSuperAirdrop_ViewBinding(PopupSuperAirdrop target) {
    // Uses the window's decor view as the search root, so any id in the whole window can be found;
    // the window must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSuperAirdrop_ViewBinding(final PopupSuperAirdrop target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted text in its message,
    // when the id is absent or the view has another type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", FrameLayout.class);
    target.svga_bg_box = Utils.findRequiredViewAsType(source, R.id.svga_bg_box, "field 'svga_bg_box'", SVGAImageView.class);
    View view;
    // A click-bound view is fetched untyped first, so the same instance can be cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeClick = view;
    // DebouncingOnClickListener ignores taps that come before the main thread re-enables it after
    // an earlier tap, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click-bound view shares this one handler, which must tell them apart by the view's
        // id.
        target.onClick(p0);
      }
    });
    target.ll_palm = Utils.findRequiredViewAsType(source, R.id.ll_palm, "field 'll_palm'", LinearLayout.class);
    target.tv_palm_title = Utils.findRequiredViewAsType(source, R.id.tv_palm_title, "field 'tv_palm_title'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_gift1, "field 'fl_gift1' and method 'onClick'");
    target.fl_gift1 = Utils.castView(view, R.id.fl_gift1, "field 'fl_gift1'", FrameLayout.class);
    gift1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gift2, "field 'fl_gift2' and method 'onClick'");
    target.fl_gift2 = Utils.castView(view, R.id.fl_gift2, "field 'fl_gift2'", FrameLayout.class);
    gift2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gift3, "field 'fl_gift3' and method 'onClick'");
    target.fl_gift3 = Utils.castView(view, R.id.fl_gift3, "field 'fl_gift3'", FrameLayout.class);
    gift3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_airdrop_info, "field 'll_airdrop_info' and method 'onClick'");
    target.ll_airdrop_info = Utils.castView(view, R.id.ll_airdrop_info, "field 'll_airdrop_info'", LinearLayout.class);
    airdropInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_airdrop = Utils.findRequiredViewAsType(source, R.id.ll_airdrop, "field 'll_airdrop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_airdrop_record, "field 'll_airdrop_record' and method 'onClick'");
    target.ll_airdrop_record = Utils.castView(view, R.id.ll_airdrop_record, "field 'll_airdrop_record'", LinearLayout.class);
    airdropRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_airdrop = Utils.findRequiredViewAsType(source, R.id.tv_airdrop, "field 'tv_airdrop'", TextView.class);
    // This view is only wired for clicks; the target has no field for it, so this binding keeps
    // the sole reference.
    view = Utils.findRequiredView(source, R.id.iv_airdrop_lucky, "method 'onClick'");
    airdropLuckyClick = view;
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
    // The field is copied and cleared before anything else, so a second call finds null and throws
    // instead of touching the views again.
    PopupSuperAirdrop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the target outlive its views without holding them.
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

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener class.
    closeClick.setOnClickListener(null);
    closeClick = null;
    gift1Click.setOnClickListener(null);
    gift1Click = null;
    gift2Click.setOnClickListener(null);
    gift2Click = null;
    gift3Click.setOnClickListener(null);
    gift3Click = null;
    airdropInfoClick.setOnClickListener(null);
    airdropInfoClick = null;
    airdropRecordClick.setOnClickListener(null);
    airdropRecordClick = null;
    airdropLuckyClick.setOnClickListener(null);
    airdropLuckyClick = null;
  }
}
