/*
 * Binds the views of PopupSmashEggs into its fields and routes clicks on nine views to
 * target.onClick using ButterKnife. The constructor looks up each required view in the source view
 * and assigns it, keeping the views that are bound only for clicks in private fields. unbind then
 * clears the target's fields, removes every listener and may run only once.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.AutoPollRecyclerView;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.heartfaom.PeriscopeLayout;

public class PopupSmashEggs_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks that the bindings were already
   * cleared.
   */
  private PopupSmashEggs target;

  /**
   * Views bound only for clicks are kept in these fields so unbind can detach their listeners.
   */
  private View viewTvSupplyNum;

  private View viewBanner;

  private View viewIvMenu;

  private View viewIvEggsJian;

  private View viewIvEggsJia;

  private View viewFlEggsOpen;

  private View viewIvAirdropLucky;

  private View viewIvAirdropInfo;

  private View viewIvAirdropRecord;

  /**
   * Uses the decor view of the target's window as the root for every lookup.
   */
  @UiThread
  public PopupSmashEggs_ViewBinding(PopupSmashEggs target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted string names the field or method in that error.
   */
  @UiThread
  public PopupSmashEggs_ViewBinding(final PopupSmashEggs target, View source) {
    this.target = target;

    View view;
    // Views are bound in this order; a failing lookup aborts the constructor and leaves the later
    // fields unassigned.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ap_recycler = Utils.findRequiredViewAsType(source, R.id.ap_recycler, "field 'ap_recycler'", AutoPollRecyclerView.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", FrameLayout.class);
    target.ll_bg_box = Utils.findRequiredViewAsType(source, R.id.ll_bg_box, "field 'll_bg_box'", FrameLayout.class);
    target.svga_bg_box = Utils.findRequiredViewAsType(source, R.id.svga_bg_box, "field 'svga_bg_box'", SVGAImageView.class);
    target.iv_open_box = Utils.findRequiredViewAsType(source, R.id.iv_open_box, "field 'iv_open_box'", ImageView.class);
    target.ll_palm = Utils.findRequiredViewAsType(source, R.id.ll_palm, "field 'll_palm'", LinearLayout.class);
    target.tv_palm_title = Utils.findRequiredViewAsType(source, R.id.tv_palm_title, "field 'tv_palm_title'", MarqueeTextView.class);
    target.ll_airdrop = Utils.findRequiredViewAsType(source, R.id.ll_airdrop, "field 'll_airdrop'", LinearLayout.class);
    target.tv_airdrop = Utils.findRequiredViewAsType(source, R.id.tv_airdrop, "field 'tv_airdrop'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.periscope = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscope'", PeriscopeLayout.class);
    // tv_supply_num is both a field and a click target, so it is found once and then cast into the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_supply_num, "field 'tv_supply_num' and method 'onClick'");
    target.tv_supply_num = Utils.castView(view, R.id.tv_supply_num, "field 'tv_supply_num'", TextView.class);
    viewTvSupplyNum = view;
    // The debounce flag is shared by all DebouncingOnClickListener instances, so a tap on any
    // bound view that arrives before the reset is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From the banner on, the views are only click targets and get no field on target.
    view = Utils.findRequiredView(source, R.id.banner, "method 'onClick'");
    viewBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eggs_jian, "method 'onClick'");
    viewIvEggsJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eggs_jia, "method 'onClick'");
    viewIvEggsJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_eggs_open, "method 'onClick'");
    viewFlEggsOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_lucky, "method 'onClick'");
    viewIvAirdropLucky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_info, "method 'onClick'");
    viewIvAirdropInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_record, "method 'onClick'");
    viewIvAirdropRecord = view;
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
    PopupSmashEggs target = this.target;
    // A second call throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the popup's references to the bound views.
    target.layout = null;
    target.recycler = null;
    target.ap_recycler = null;
    target.ll_body = null;
    target.ll_bg_box = null;
    target.svga_bg_box = null;
    target.iv_open_box = null;
    target.ll_palm = null;
    target.tv_palm_title = null;
    target.ll_airdrop = null;
    target.tv_airdrop = null;
    target.tv_total_price = null;
    target.periscope = null;
    target.tv_supply_num = null;

    // Removing each listener drops the anonymous class that references target, so the views no
    // longer reach the popup.
    viewTvSupplyNum.setOnClickListener(null);
    viewTvSupplyNum = null;
    viewBanner.setOnClickListener(null);
    viewBanner = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewIvEggsJian.setOnClickListener(null);
    viewIvEggsJian = null;
    viewIvEggsJia.setOnClickListener(null);
    viewIvEggsJia = null;
    viewFlEggsOpen.setOnClickListener(null);
    viewFlEggsOpen = null;
    viewIvAirdropLucky.setOnClickListener(null);
    viewIvAirdropLucky = null;
    viewIvAirdropInfo.setOnClickListener(null);
    viewIvAirdropInfo = null;
    viewIvAirdropRecord.setOnClickListener(null);
    viewIvAirdropRecord = null;
  }
}
