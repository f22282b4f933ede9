/*
 * Connects each view field of AdapterMessageList.ViewHolder to the view with the matching resource
 * id under an item's root view, and later drops those references. The constructor fills every
 * field at once, so the holder is usable as soon as it returns. unbind reverses that and may run
 * only once per instance, because it clears the stored target before nulling the fields. The
 * ViewHolder constructor starts this through ButterKnife.bind, so the field names here must match
 * those declared on the holder.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class AdapterMessageList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills. unbind sets it to null, and that null is what marks
   * the bindings as already cleared.
   */
  private AdapterMessageList.ViewHolder target;

  /**
   * source is the inflated row root; each lookup searches its subtree by id, and the quoted field
   * name is used in the error raised when a required view is absent or has the wrong class.
   */
  @UiThread
  public AdapterMessageList$ViewHolder_ViewBinding(AdapterMessageList.ViewHolder target, View source) {
    this.target = target;

    // Typed lookups cast to the given widget class, so the layout must use that class (or a
    // subclass) for the id; the untyped ones below, such as notice or welcome, are only shown or
    // hidden by the adapter and stay plain View.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.notice = Utils.findRequiredView(source, R.id.notice, "field 'notice'");
    target.welcome = Utils.findRequiredView(source, R.id.welcome, "field 'welcome'");
    target.message = Utils.findRequiredView(source, R.id.message, "field 'message'");
    target.mutual = Utils.findRequiredView(source, R.id.mutual, "field 'mutual'");
    target.collect = Utils.findRequiredView(source, R.id.collect, "field 'collect'");
    target.activity = Utils.findRequiredView(source, R.id.activity, "field 'activity'");
    target.guard = Utils.findRequiredView(source, R.id.guard, "field 'guard'");
    target.tarot = Utils.findRequiredView(source, R.id.tarot, "field 'tarot'");
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    target.tv_welcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tv_welcome'", TextView.class);
    target.ll_avatar = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'll_avatar'", FrameLayout.class);
    target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // fl_badge must be the custom TagFlowLayout, since the adapter fills it with badge views.
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
    target.ll_message = Utils.findRequiredView(source, R.id.ll_message, "field 'll_message'");
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.iv_emojis = Utils.findRequiredViewAsType(source, R.id.iv_emojis, "field 'iv_emojis'", ImageView.class);
    target.reward = Utils.findRequiredView(source, R.id.reward, "field 'reward'");
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    target.tv_gift_x = Utils.findRequiredViewAsType(source, R.id.tv_gift_x, "field 'tv_gift_x'", TextView.class);
    target.tv_gift_num = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tv_gift_num'", TextView.class);
    target.pkg = Utils.findRequiredView(source, R.id.pkg, "field 'pkg'");
    target.tv_pkg = Utils.findRequiredViewAsType(source, R.id.tv_pkg, "field 'tv_pkg'", TextView.class);
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_x = Utils.findRequiredViewAsType(source, R.id.tv_goods_x, "field 'tv_goods_x'", TextView.class);
    target.tv_goods_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tv_goods_num'", TextView.class);
    target.red_packets = Utils.findRequiredView(source, R.id.red_packets, "field 'red_packets'");
    target.tv_red_title = Utils.findRequiredViewAsType(source, R.id.tv_red_title, "field 'tv_red_title'", TextView.class);
    target.tv_red_content = Utils.findRequiredViewAsType(source, R.id.tv_red_content, "field 'tv_red_content'", TextView.class);
    target.car_join = Utils.findRequiredView(source, R.id.car_join, "field 'car_join'");
    target.tv_car_title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tv_car_title'", TextView.class);
    target.tv_car_tag = Utils.findRequiredViewAsType(source, R.id.tv_car_tag, "field 'tv_car_tag'", TextView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.tv_joincar = Utils.findRequiredViewAsType(source, R.id.tv_joincar, "field 'tv_joincar'", TextView.class);
    target.tv_mutual = Utils.findRequiredViewAsType(source, R.id.tv_mutual, "field 'tv_mutual'", TextView.class);
    target.iv_matching = Utils.findRequiredViewAsType(source, R.id.iv_matching, "field 'iv_matching'", ImageView.class);
    target.tv_act_desc = Utils.findRequiredViewAsType(source, R.id.tv_act_desc, "field 'tv_act_desc'", TextView.class);
    target.tv_guard = Utils.findRequiredViewAsType(source, R.id.tv_guard, "field 'tv_guard'", TextView.class);
    target.tv_tarot = Utils.findRequiredViewAsType(source, R.id.tv_tarot, "field 'tv_tarot'", TextView.class);
  }

  /**
   * Clears the bindings so the holder no longer points at its views; call it at most once after
   * construction.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first and the holder still reached for the
    // nulling below.
    AdapterMessageList.ViewHolder target = this.target;
    // A second call finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here; once this has run, any
    // adapter code that touches these holder fields meets null views.
    target.layout = null;
    target.notice = null;
    target.welcome = null;
    target.message = null;
    target.mutual = null;
    target.collect = null;
    target.activity = null;
    target.guard = null;
    target.tarot = null;
    target.tv_notice = null;
    target.tv_welcome = null;
    target.ll_avatar = null;
    target.ll_nickname = null;
    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.tv_nickname = null;
    target.fl_badge = null;
    target.ll_message = null;
    target.tv_message = null;
    target.iv_emojis = null;
    target.reward = null;
    target.tv_reward = null;
    target.iv_gift = null;
    target.tv_gift_x = null;
    target.tv_gift_num = null;
    target.pkg = null;
    target.tv_pkg = null;
    target.iv_goods = null;
    target.tv_goods_x = null;
    target.tv_goods_num = null;
    target.red_packets = null;
    target.tv_red_title = null;
    target.tv_red_content = null;
    target.car_join = null;
    target.tv_car_title = null;
    target.tv_car_tag = null;
    target.tv_car_num = null;
    target.tv_joincar = null;
    target.tv_mutual = null;
    target.iv_matching = null;
    target.tv_act_desc = null;
    target.tv_guard = null;
    target.tv_tarot = null;
  }
}
