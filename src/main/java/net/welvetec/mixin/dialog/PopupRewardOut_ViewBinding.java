/*
 * Binds the views of a PopupRewardOut layout to the popup's fields and sends clicks from eleven of
 * them to the popup's single onClick(View) method. The constructor looks up each id under a source
 * view, casts it to the field's type and stores it on the target. Every clickable view is also
 * kept in a private field of this binder, so unbind() can later detach its listener. unbind()
 * reverses both steps and may be called only once, after which the popup holds none of these view
 * references.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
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

public class PopupRewardOut_ViewBinding implements Unbinder {
  /**
   * Popup whose fields are filled; unbind() sets it to null, and that null is how a second
   * unbind() is detected.
   */
  private PopupRewardOut target;

  /**
   * Each private View field below holds one clickable view so unbind() can remove its listener;
   * ll_recharge, ll_give_num, tv_fooer, tv_input_send and tv_give_send are stored only here, with
   * no matching field on the popup.
   */
  private View viewClickToDismiss;

  private View viewInputView;

  private View viewEdInput;

  private View viewGiveSend;

  private View viewInputSend;

  private View viewTabGift;

  private View viewGiveNum;

  private View viewSpinner;

  private View viewRecharge;

  private View viewFooter;

  private View viewTabBags;

  @UiThread
  public PopupRewardOut_ViewBinding(final PopupRewardOut target) {
    // Uses the decor view of the popup's window as the search root, so ids are looked up across
    // the whole window; getWindow() must already return a window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupRewardOut_ViewBinding(final PopupRewardOut target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the given description if the id is
    // not under source. The view is found once and then cast, because the same instance is needed
    // both for the typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "field 'click_to_dismiss' and method 'onClick'");
    target.click_to_dismiss = Utils.castView(view, R.id.click_to_dismiss, "field 'click_to_dismiss'", LinearLayout.class);
    viewClickToDismiss = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and cast in one step; findRequiredViewAsType
    // throws if the id is missing or the view has another type.
    target.ll_wheat = Utils.findRequiredViewAsType(source, R.id.ll_wheat, "field 'll_wheat'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_gift, "field 'tv_tab_gift' and method 'onClick'");
    target.tv_tab_gift = Utils.castView(view, R.id.tv_tab_gift, "field 'tv_tab_gift'", TextView.class);
    viewTabGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_bags, "field 'tv_tab_bags' and method 'onClick'");
    target.tv_tab_bags = Utils.castView(view, R.id.tv_tab_bags, "field 'tv_tab_bags'", TextView.class);
    viewTabBags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
    target.iv_charge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'iv_charge'", ImageView.class);
    target.tv_give_num = Utils.findRequiredViewAsType(source, R.id.tv_give_num, "field 'tv_give_num'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onClick'");
    target.spinner = Utils.castView(view, R.id.spinner, "field 'spinner'", RelativeLayout.class);
    viewSpinner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.input_view, "field 'input_view' and method 'onClick'");
    target.input_view = Utils.castView(view, R.id.input_view, "field 'input_view'", RelativeLayout.class);
    viewInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_input, "field 'ed_input' and method 'onClick'");
    target.ed_input = Utils.castView(view, R.id.ed_input, "field 'ed_input'", TextView.class);
    viewEdInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.key_board = Utils.findRequiredViewAsType(source, R.id.key_board, "field 'key_board'", PwdKeyboardView.class);
    target.vp_gift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'vp_gift'", ViewPager.class);
    target.vp_bags = Utils.findRequiredViewAsType(source, R.id.vp_bags, "field 'vp_bags'", ViewPager.class);
    target.gift_spoter = Utils.findRequiredViewAsType(source, R.id.gift_spoter, "field 'gift_spoter'", LinearLayout.class);
    target.bags_spoter = Utils.findRequiredViewAsType(source, R.id.bags_spoter, "field 'bags_spoter'", LinearLayout.class);
    // From here on the views are bound for clicks only: the description names just the method, and
    // no field on the popup is written.
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_give_num, "method 'onClick'");
    viewGiveNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fooer, "method 'onClick'");
    viewFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_send, "method 'onClick'");
    viewInputSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_give_send, "method 'onClick'");
    viewGiveSend = view;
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
    // Copies target to a local before clearing the field, so the popup's view fields can still be
    // reset below.
    PopupRewardOut target = this.target;
    // Guards against a second unbind(): the first call leaves target null, so repeating it throws
    // instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_to_dismiss = null;
    target.ll_wheat = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_tab_gift = null;
    target.tv_tab_bags = null;
    target.tv_money = null;
    target.tv_charge = null;
    target.iv_charge = null;
    target.tv_give_num = null;
    target.iv_arrow = null;
    target.spinner = null;
    target.listView = null;
    target.input_view = null;
    target.ed_input = null;
    target.key_board = null;
    target.vp_gift = null;
    target.vp_bags = null;
    target.gift_spoter = null;
    target.bags_spoter = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures the popup and would otherwise keep it reachable from the view.
    viewClickToDismiss.setOnClickListener(null);
    viewClickToDismiss = null;
    viewTabGift.setOnClickListener(null);
    viewTabGift = null;
    viewTabBags.setOnClickListener(null);
    viewTabBags = null;
    viewSpinner.setOnClickListener(null);
    viewSpinner = null;
    viewInputView.setOnClickListener(null);
    viewInputView = null;
    viewEdInput.setOnClickListener(null);
    viewEdInput = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewGiveNum.setOnClickListener(null);
    viewGiveNum = null;
    viewFooter.setOnClickListener(null);
    viewFooter = null;
    viewInputSend.setOnClickListener(null);
    viewInputSend = null;
    viewGiveSend.setOnClickListener(null);
    viewGiveSend = null;
  }
}
