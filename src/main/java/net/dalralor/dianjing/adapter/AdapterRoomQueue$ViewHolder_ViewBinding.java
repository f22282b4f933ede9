/*
 * Wires each view field of an AdapterRoomQueue.ViewHolder to its child in an inflated queue row,
 * then later releases those references. ButterKnife.bind, called in the holder's constructor,
 * reaches this class by name. The constructor looks up all eighteen ids inside the row view and
 * casts each to its declared widget type, so the layout must contain every one of them. unbind
 * nulls the same fields and drops the target, so a second unbind call is rejected.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.SwipeListLayout;

public class AdapterRoomQueue$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private AdapterRoomQueue.ViewHolder target;

  /**
   * Must run on the UI thread. Each lookup searches only inside the given row view.
   * findRequiredViewAsType throws, naming the field from its description string, if an id is
   * absent or has another type, so a layout edit that drops or retypes one of these views fails
   * here rather than as a later null.
   */
  @UiThread
  public AdapterRoomQueue$ViewHolder_ViewBinding(AdapterRoomQueue.ViewHolder target, View view) {
    // Stored first so that unbind can later find and clear this same holder.
    this.target = target;

    target.sll_main = Utils.findRequiredViewAsType(view, R.id.sll_main, "field 'sll_main'", SwipeListLayout.class);
    target.ll_item = Utils.findRequiredViewAsType(view, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.tv_no = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.im_avatar = Utils.findRequiredViewAsType(view, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(view, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.im_sex = Utils.findRequiredViewAsType(view, R.id.im_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(view, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_go_sequence = Utils.findRequiredViewAsType(view, R.id.tv_go_sequence, "field 'tv_go_sequence'", TextView.class);
    target.tv_quit = Utils.findRequiredViewAsType(view, R.id.tv_quit, "field 'tv_quit'", TextView.class);
    target.tv_leave_sequence = Utils.findRequiredViewAsType(view, R.id.tv_leave_sequence, "field 'tv_leave_sequence'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.iv_noble = Utils.findRequiredViewAsType(view, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.im_guard = Utils.findRequiredViewAsType(view, R.id.im_guard, "field 'im_guard'", ImageView.class);
    target.ll_gold = Utils.findRequiredViewAsType(view, R.id.ll_gold, "field 'll_gold'", LinearLayout.class);
    target.tv_game_name = Utils.findRequiredViewAsType(view, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_game_price = Utils.findRequiredViewAsType(view, R.id.tv_game_price, "field 'tv_game_price'", TextView.class);
  }

  /**
   * Clears exactly the set of fields the constructor filled.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterRoomQueue.ViewHolder target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the holder afterwards.
    this.target = null;

    target.sll_main = null;
    target.ll_item = null;
    target.tv_no = null;
    target.im_avatar = null;
    target.tv_nickname = null;
    target.tv_time = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.tv_go_sequence = null;
    target.tv_quit = null;
    target.tv_leave_sequence = null;
    target.tv_delete = null;
    target.iv_noble = null;
    target.im_guard = null;
    target.ll_gold = null;
    target.tv_game_name = null;
    target.tv_game_price = null;
  }
}
