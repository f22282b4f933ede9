/*
 * Connects PopupGiveRedPackets to its layout. Each required view is looked up by id, cast and
 * stored in the matching target field, and six views get click listeners that forward to
 * target.onClick. Two of those six, click_to_dismiss and popup_anima, only receive clicks and fill
 * no target field. unbind undoes all of this once: it nulls the target's fields and detaches the
 * listener from each stored view.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupGiveRedPackets_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private PopupGiveRedPackets target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131757642;

  private View view2131757643;

  private View view2131757648;

  private View view2131757649;

  private View view2131755304;

  private View view2131755784;

  @UiThread
  public PopupGiveRedPackets_ViewBinding(PopupGiveRedPackets target) {
    // Searches from the activity window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupGiveRedPackets_ViewBinding(final PopupGiveRedPackets target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent, and
    // castView checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_wheat_users, "field 'tv_wheat_users' and method 'onClick'");
    target.tv_wheat_users = Utils.castView(view, R.id.tv_wheat_users, "field 'tv_wheat_users'", TextView.class);
    view2131757642 = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, then calls
    // doClick. doClick hands the view to target.onClick, where the view's id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_users, "field 'tv_all_users' and method 'onClick'");
    target.tv_all_users = Utils.castView(view, R.id.tv_all_users, "field 'tv_all_users'", TextView.class);
    view2131757643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are looked up and typed in a single call.
    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
    target.ed_packets_num = Utils.findRequiredViewAsType(source, R.id.ed_packets_num, "field 'ed_packets_num'", EditText.class);
    target.ed_packets_amount = Utils.findRequiredViewAsType(source, R.id.ed_packets_amount, "field 'ed_packets_amount'", EditText.class);
    target.ed_packets_note = Utils.findRequiredViewAsType(source, R.id.ed_packets_note, "field 'ed_packets_note'", EditText.class);
    target.tv_note_size = Utils.findRequiredViewAsType(source, R.id.tv_note_size, "field 'tv_note_size'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge, "field 'll_recharge' and method 'onClick'");
    target.ll_recharge = Utils.castView(view, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
    view2131757648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_out, "field 'tv_send_out' and method 'onClick'");
    target.tv_send_out = Utils.castView(view, R.id.tv_send_out, "field 'tv_send_out'", TextView.class);
    view2131757649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Has no target field; it is looked up only so its clicks reach onClick.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_anima, "method 'onClick'");
    view2131755784 = view;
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
    PopupGiveRedPackets target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wheat_users = null;
    target.tv_all_users = null;
    target.tv_explain = null;
    target.ed_packets_num = null;
    target.ed_packets_amount = null;
    target.ed_packets_note = null;
    target.tv_note_size = null;
    target.tv_money = null;
    target.ll_recharge = null;
    target.tv_send_out = null;

    // Removing each listener drops the anonymous class that holds the target.
    view2131757642.setOnClickListener(null);
    view2131757642 = null;
    view2131757643.setOnClickListener(null);
    view2131757643 = null;
    view2131757648.setOnClickListener(null);
    view2131757648 = null;
    view2131757649.setOnClickListener(null);
    view2131757649 = null;
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755784.setOnClickListener(null);
    view2131755784 = null;
  }
}
