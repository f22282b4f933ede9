/*
 * Binds each view field of an AdapterRobCenter.ViewHolder to the view with the matching id inside
 * one inflated row, and clears those fields again on unbind. ButterKnife.bind in the holder's
 * constructor creates an instance with the holder and the row view. The constructor fills all
 * twenty fields before the adapter touches any of them. unbind may then run only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterRobCenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private AdapterRobCenter.ViewHolder target;

  @UiThread
  public AdapterRobCenter$ViewHolder_ViewBinding(AdapterRobCenter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // If the layout lacks the id, it throws with the quoted field name in the message. So a layout
    // that drops any of these views fails when the row is bound instead of leaving a null field.
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_order_mode = Utils.findRequiredViewAsType(source, R.id.tv_order_mode, "field 'tv_order_mode'", TextView.class);
    target.iv_game_thumb = Utils.findRequiredViewAsType(source, R.id.iv_game_thumb, "field 'iv_game_thumb'", ImageView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_order_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tv_order_desc'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.ll_order_note = Utils.findRequiredViewAsType(source, R.id.ll_order_note, "field 'll_order_note'", LinearLayout.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
    target.iv_report = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'iv_report'", ImageView.class);
    target.iv_order_word = Utils.findRequiredViewAsType(source, R.id.iv_order_word, "field 'iv_order_word'", ImageView.class);
    target.iv_order_voice = Utils.findRequiredViewAsType(source, R.id.iv_order_voice, "field 'iv_order_voice'", ImageView.class);
    target.tv_order_rob = Utils.findRequiredViewAsType(source, R.id.tv_order_rob, "field 'tv_order_rob'", TextView.class);
    target.tv_order_activity_1 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_1, "field 'tv_order_activity_1'", TextView.class);
    target.tv_order_activity_2 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_2, "field 'tv_order_activity_2'", TextView.class);
    target.tv_order_activity_3 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_3, "field 'tv_order_activity_3'", TextView.class);
    target.tv_order_activity_4 = Utils.findRequiredViewAsType(source, R.id.tv_order_activity_4, "field 'tv_order_activity_4'", TextView.class);
  }

  /**
   * At most one call per binding: a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterRobCenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    // Every field the constructor set is nulled here, so the holder stops referencing the row's
    // views; a field added to the constructor needs a matching line in this list.
    target.tv_order_type = null;
    target.tv_order_mode = null;
    target.iv_game_thumb = null;
    target.tv_order_title = null;
    target.tv_order_desc = null;
    target.tv_num = null;
    target.tv_price = null;
    target.ll_nickname = null;
    target.tv_nickname = null;
    target.tv_server_time = null;
    target.ll_order_note = null;
    target.tv_order_note = null;
    target.iv_report = null;
    target.iv_order_word = null;
    target.iv_order_voice = null;
    target.tv_order_rob = null;
    target.tv_order_activity_1 = null;
    target.tv_order_activity_2 = null;
    target.tv_order_activity_3 = null;
    target.tv_order_activity_4 = null;
  }
}
