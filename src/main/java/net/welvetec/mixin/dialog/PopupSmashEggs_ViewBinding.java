/*
 * Binds a PopupSmashEggs instance to its layout. The constructor looks up each required view by id
 * and stores twelve of them in the target's fields. It also attaches a click listener to ten
 * views, each of which forwards to target.onClick. Views that carry a listener are also kept in
 * this object's own fields so that unbind can detach them later. unbind can succeed once: it
 * clears the target's view fields, removes every listener and drops each held reference.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.heartfaom.PeriscopeLayout;

public class PopupSmashEggs_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings were already cleared.
   */
  private PopupSmashEggs target;

  /**
   * These views are kept only so unbind can remove their listeners. Two of them also back target
   * fields; the other eight have no field on the target.
   */
  private View ivEggsOpenView;
  private View tvSupplyNumView;
  private View ivClossView;
  private View llSwitchFloatingView;
  private View llSwitchEffectView;
  private View ivEggsJianView;
  private View ivEggsJiaView;
  private View ivAirdropInfoView;
  private View ivAirdropRecordView;
  private View ivAirdropLuckyView;

  @UiThread
  public PopupSmashEggs_ViewBinding(PopupSmashEggs target) {
    // Uses the window's decor view as the search root, so any id in the popup window's view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupSmashEggs_ViewBinding(final PopupSmashEggs target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this fail at once, and the quoted string
    // names the field in the error. The popup therefore cannot run with a null required view.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", FrameLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FrameLayout.class);
    target.svga_bg_box = Utils.findRequiredViewAsType(source, R.id.svga_bg_box, "field 'svga_bg_box'", SVGAImageView.class);
    target.tv_palm_title = Utils.findRequiredViewAsType(source, R.id.tv_palm_title, "field 'tv_palm_title'", MarqueeTextView.class);
    target.tv_airdrop = Utils.findRequiredViewAsType(source, R.id.tv_airdrop, "field 'tv_airdrop'", TextView.class);
    target.ll_eggs_num = Utils.findRequiredViewAsType(source, R.id.ll_eggs_num, "field 'll_eggs_num'", LinearLayout.class);
    // The view is looked up once as a plain View, so the same reference serves both the typed
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_eggs_open, "field 'iv_eggs_open' and method 'onClick'");
    target.iv_eggs_open = Utils.castView(view, R.id.iv_eggs_open, "field 'iv_eggs_open'", ImageButton.class);
    ivEggsOpenView = view;
    // The debouncing listener drops clicks that arrive before the previous click's reset has run.
    // The guard is shared across such listeners, so a rapid double tap on any two bound views
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls this same handler, so onClick has to tell them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    target.periscope = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscope'", PeriscopeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_supply_num, "field 'tv_supply_num' and method 'onClick'");
    target.tv_supply_num = Utils.castView(view, R.id.tv_supply_num, "field 'tv_supply_num'", TextView.class);
    tvSupplyNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_switch_floating = Utils.findRequiredViewAsType(source, R.id.iv_switch_floating, "field 'iv_switch_floating'", ImageView.class);
    target.iv_switch_effect = Utils.findRequiredViewAsType(source, R.id.iv_switch_effect, "field 'iv_switch_effect'", ImageView.class);
    // This view is bound only for its click, so no target field receives it.
    view = Utils.findRequiredView(source, R.id.iv_closs, "method 'onClick'");
    ivClossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch_floating, "method 'onClick'");
    llSwitchFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch_effect, "method 'onClick'");
    llSwitchEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eggs_jian, "method 'onClick'");
    ivEggsJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eggs_jia, "method 'onClick'");
    ivEggsJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_info, "method 'onClick'");
    ivAirdropInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_record, "method 'onClick'");
    ivAirdropRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_airdrop_lucky, "method 'onClick'");
    ivAirdropLuckyView = view;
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
    // A second call throws instead of doing nothing, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees null and throws.
    this.target = null;

    target.layout = null;
    target.ll_body = null;
    target.header = null;
    target.svga_bg_box = null;
    target.tv_palm_title = null;
    target.tv_airdrop = null;
    target.ll_eggs_num = null;
    target.iv_eggs_open = null;
    target.periscope = null;
    target.tv_supply_num = null;
    target.iv_switch_floating = null;
    target.iv_switch_effect = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives the popup
    // from keeping the popup reachable.
    ivEggsOpenView.setOnClickListener(null);
    ivEggsOpenView = null;
    tvSupplyNumView.setOnClickListener(null);
    tvSupplyNumView = null;
    ivClossView.setOnClickListener(null);
    ivClossView = null;
    llSwitchFloatingView.setOnClickListener(null);
    llSwitchFloatingView = null;
    llSwitchEffectView.setOnClickListener(null);
    llSwitchEffectView = null;
    ivEggsJianView.setOnClickListener(null);
    ivEggsJianView = null;
    ivEggsJiaView.setOnClickListener(null);
    ivEggsJiaView = null;
    ivAirdropInfoView.setOnClickListener(null);
    ivAirdropInfoView = null;
    ivAirdropRecordView.setOnClickListener(null);
    ivAirdropRecordView = null;
    ivAirdropLuckyView.setOnClickListener(null);
    ivAirdropLuckyView = null;
  }
}
