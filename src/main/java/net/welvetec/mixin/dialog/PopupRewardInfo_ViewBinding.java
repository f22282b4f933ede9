/*
 * Binds a PopupRewardInfo to its layout. The constructor finds views under a root view, writes 35
 * of them into the target's fields, and gives 15 views a debounced click listener that passes the
 * tapped view to the target's single onClick(View). Six of those clickable views have no target
 * field and are held only by this object. Lookups run in source order, and the constructor throws
 * on the first view that is missing or of the wrong type. unbind clears every field and detaches
 * every listener, and a second call throws.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.PwdKeyboardView;

public class PopupRewardInfo_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its being null is the only state that marks this binding as spent.
   */
  private PopupRewardInfo target;

  /**
   * One reference per clickable view, 15 in all, kept so unbind can remove each listener. The last
   * six have no matching field on the target.
   */
  private View clickToDismissView;
  private View tvTabGiftView;
  private View tvTabNobleView;
  private View tvTabSupplyView;
  private View tvTabBagsView;
  private View tvGiveSendView;
  private View spinnerView;
  private View inputView;
  private View edInputView;
  private View llLuckRankingView;
  private View llExplainView;
  private View llRechargeView;
  private View llGiveNumView;
  private View tvFooerView;
  private View tvInputSendView;

  @UiThread
  public PopupRewardInfo_ViewBinding(PopupRewardInfo popupRewardInfo) {
    // Looks up from the window's decor view, so the target's content must be set before this runs;
    // otherwise the first required lookup, click_to_dismiss, throws.
    this(popupRewardInfo, popupRewardInfo.getWindow().getDecorView());
  }

  @UiThread
  public PopupRewardInfo_ViewBinding(final PopupRewardInfo popupRewardInfo, View source) {
    this.target = popupRewardInfo;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // absent under source. castView throws the same way if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "field 'click_to_dismiss' and method 'onClick'");
    popupRewardInfo.click_to_dismiss = Utils.castView(view, R.id.click_to_dismiss, "field 'click_to_dismiss'", LinearLayout.class);
    clickToDismissView = view;
    // All 15 listeners call the same onClick with the tapped view, so that method has to branch on
    // the view it receives. The debouncing gate is shared by every butterknife debouncing
    // listener, so near-simultaneous taps on two different views deliver only the first. A later
    // tap gets through only after the re-enable posted to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one step, and no listener is attached to any of
    // these views.
    popupRewardInfo.ll_wheat = Utils.findRequiredViewAsType(source, R.id.ll_wheat, "field 'll_wheat'", LinearLayout.class);
    popupRewardInfo.ll_all_wheat = Utils.findRequiredViewAsType(source, R.id.ll_all_wheat, "field 'll_all_wheat'", FrameLayout.class);
    popupRewardInfo.iv_all_wheat = Utils.findRequiredViewAsType(source, R.id.iv_all_wheat, "field 'iv_all_wheat'", ImageView.class);
    popupRewardInfo.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    popupRewardInfo.rv_wheat = Utils.findRequiredViewAsType(source, R.id.rv_wheat, "field 'rv_wheat'", RecyclerView.class);
    popupRewardInfo.ll_wheat_one = Utils.findRequiredViewAsType(source, R.id.ll_wheat_one, "field 'll_wheat_one'", LinearLayout.class);
    popupRewardInfo.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    popupRewardInfo.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    popupRewardInfo.ll_supply = Utils.findRequiredViewAsType(source, R.id.ll_supply, "field 'll_supply'", LinearLayout.class);
    popupRewardInfo.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    popupRewardInfo.rv_tips = Utils.findRequiredViewAsType(source, R.id.rv_tips, "field 'rv_tips'", RecyclerView.class);
    // Each of the four tab views gets both a field and a click listener. For example, if
    // tv_tab_noble were missing from the layout, the constructor would throw after tv_tab_gift was
    // already wired. No binding would then be returned, so no unbind could reach that listener.
    view = Utils.findRequiredView(source, R.id.tv_tab_gift, "field 'tv_tab_gift' and method 'onClick'");
    popupRewardInfo.tv_tab_gift = Utils.castView(view, R.id.tv_tab_gift, "field 'tv_tab_gift'", TextView.class);
    tvTabGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_noble, "field 'tv_tab_noble' and method 'onClick'");
    popupRewardInfo.tv_tab_noble = Utils.castView(view, R.id.tv_tab_noble, "field 'tv_tab_noble'", TextView.class);
    tvTabNobleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_supply, "field 'tv_tab_supply' and method 'onClick'");
    popupRewardInfo.tv_tab_supply = Utils.castView(view, R.id.tv_tab_supply, "field 'tv_tab_supply'", TextView.class);
    tvTabSupplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_bags, "field 'tv_tab_bags' and method 'onClick'");
    popupRewardInfo.tv_tab_bags = Utils.castView(view, R.id.tv_tab_bags, "field 'tv_tab_bags'", TextView.class);
    tvTabBagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    popupRewardInfo.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    popupRewardInfo.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
    popupRewardInfo.iv_charge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'iv_charge'", ImageView.class);
    popupRewardInfo.tv_give_num = Utils.findRequiredViewAsType(source, R.id.tv_give_num, "field 'tv_give_num'", TextView.class);
    popupRewardInfo.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_give_send, "field 'tv_give_send' and method 'onClick'");
    popupRewardInfo.tv_give_send = Utils.castView(view, R.id.tv_give_send, "field 'tv_give_send'", TextView.class);
    tvGiveSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    // spinner is bound as a RelativeLayout, so its taps reach onClick the same way as every other
    // view here.
    view = Utils.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onClick'");
    popupRewardInfo.spinner = Utils.castView(view, R.id.spinner, "field 'spinner'", RelativeLayout.class);
    spinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    popupRewardInfo.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.input_view, "field 'input_view' and method 'onClick'");
    popupRewardInfo.input_view = Utils.castView(view, R.id.input_view, "field 'input_view'", RelativeLayout.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_input, "field 'ed_input' and method 'onClick'");
    // ed_input is cast to TextView and made clickable, so its taps also go to the shared onClick.
    popupRewardInfo.ed_input = Utils.castView(view, R.id.ed_input, "field 'ed_input'", TextView.class);
    edInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    // The view under key_board must be a PwdKeyboardView or a subtype, or the cast check throws.
    popupRewardInfo.key_board = Utils.findRequiredViewAsType(source, R.id.key_board, "field 'key_board'", PwdKeyboardView.class);
    popupRewardInfo.vp_gift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'vp_gift'", ViewPager.class);
    popupRewardInfo.vp_noble = Utils.findRequiredViewAsType(source, R.id.vp_noble, "field 'vp_noble'", ViewPager.class);
    popupRewardInfo.vp_supply = Utils.findRequiredViewAsType(source, R.id.vp_supply, "field 'vp_supply'", ViewPager.class);
    popupRewardInfo.vp_bags = Utils.findRequiredViewAsType(source, R.id.vp_bags, "field 'vp_bags'", ViewPager.class);
    popupRewardInfo.gift_spoter = Utils.findRequiredViewAsType(source, R.id.gift_spoter, "field 'gift_spoter'", LinearLayout.class);
    popupRewardInfo.noble_spoter = Utils.findRequiredViewAsType(source, R.id.noble_spoter, "field 'noble_spoter'", LinearLayout.class);
    popupRewardInfo.supply_spoter = Utils.findRequiredViewAsType(source, R.id.supply_spoter, "field 'supply_spoter'", LinearLayout.class);
    popupRewardInfo.bags_spoter = Utils.findRequiredViewAsType(source, R.id.bags_spoter, "field 'bags_spoter'", LinearLayout.class);
    // From here on only clicks are bound. These six views stay reachable afterwards only through
    // this binding's own fields.
    view = Utils.findRequiredView(source, R.id.ll_luck_ranking, "method 'onClick'");
    llLuckRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_explain, "method 'onClick'");
    llExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onClick'");
    llRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_give_num, "method 'onClick'");
    llGiveNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fooer, "method 'onClick'");
    tvFooerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_send, "method 'onClick'");
    tvInputSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        popupRewardInfo.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupRewardInfo target = this.target;
    // The check must come first. After one unbind every view field here is null, so a second pass
    // would otherwise fail at the first setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's 35 fields drops its references into the view tree. Target code that
    // reads them after unbind sees null.
    target.click_to_dismiss = null;
    target.ll_wheat = null;
    target.ll_all_wheat = null;
    target.iv_all_wheat = null;
    target.tv_type = null;
    target.rv_wheat = null;
    target.ll_wheat_one = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_supply = null;
    target.tv_tips = null;
    target.rv_tips = null;
    target.tv_tab_gift = null;
    target.tv_tab_noble = null;
    target.tv_tab_supply = null;
    target.tv_tab_bags = null;
    target.tv_money = null;
    target.tv_charge = null;
    target.iv_charge = null;
    target.tv_give_num = null;
    target.iv_arrow = null;
    target.tv_give_send = null;
    target.spinner = null;
    target.listView = null;
    target.input_view = null;
    target.ed_input = null;
    target.key_board = null;
    target.vp_gift = null;
    target.vp_noble = null;
    target.vp_supply = null;
    target.vp_bags = null;
    target.gift_spoter = null;
    target.noble_spoter = null;
    target.supply_spoter = null;
    target.bags_spoter = null;

    // Detaching each listener removes the view's path back to the target through the captured
    // reference. It has to happen before the binding's field is nulled, since that field is the
    // only handle to the six field-less views.
    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
    tvTabGiftView.setOnClickListener(null);
    tvTabGiftView = null;
    tvTabNobleView.setOnClickListener(null);
    tvTabNobleView = null;
    tvTabSupplyView.setOnClickListener(null);
    tvTabSupplyView = null;
    tvTabBagsView.setOnClickListener(null);
    tvTabBagsView = null;
    tvGiveSendView.setOnClickListener(null);
    tvGiveSendView = null;
    spinnerView.setOnClickListener(null);
    spinnerView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    edInputView.setOnClickListener(null);
    edInputView = null;
    llLuckRankingView.setOnClickListener(null);
    llLuckRankingView = null;
    llExplainView.setOnClickListener(null);
    llExplainView = null;
    llRechargeView.setOnClickListener(null);
    llRechargeView = null;
    llGiveNumView.setOnClickListener(null);
    llGiveNumView = null;
    tvFooerView.setOnClickListener(null);
    tvFooerView = null;
    tvInputSendView.setOnClickListener(null);
    tvInputSendView = null;
  }
}
