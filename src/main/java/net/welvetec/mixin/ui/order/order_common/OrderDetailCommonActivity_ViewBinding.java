/*
 * Connects an order detail screen to its layout. The constructor looks up 62 views by id under a
 * root view, casts each one to the type its field expects and stores it in the activity. Unbind
 * sets the same 62 fields back to null in the same order. The views form groups: order header, two
 * player slots, pricing and play counts, the comment block, status, action views, complaints,
 * picture and chat entries, payment time and top price. The activity must be bound before it uses
 * any of these fields.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MarqueeTextView;

/**
 * 订单详情
 */
public class OrderDetailCommonActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private OrderDetailCommonActivity target;

  @UiThread
  public OrderDetailCommonActivity_ViewBinding(OrderDetailCommonActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailCommonActivity_ViewBinding(OrderDetailCommonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the named class;
    // the quoted field name appears in that error, and a throw leaves the later fields unassigned.
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);// 订单编号
    // The two title fields are bound as MarqueeTextView, so the matching layout views must be of
    // that class and the activity fields must accept it.
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", MarqueeTextView.class);// 订单标题
    target.tv_feature_title = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'tv_feature_title'", MarqueeTextView.class);// 特性标题
    target.tv_feature_content = Utils.findRequiredViewAsType(source, R.id.tv_feature_content, "field 'tv_feature_content'", TextView.class);// 特性描述

    // Player slots 1 and 2 are parallel triples of avatar, name and grade; a third slot would need
    // its own three ids, fields and null lines in unbind.
    target.cim_player_1 = Utils.findRequiredViewAsType(source, R.id.cim_player_1, "field 'cim_player_1'", ImageView.class);// 玩家头像
    target.tv_player_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_1, "field 'tv_player_name_1'", TextView.class);// 玩家姓名
    target.tv_player_grade_1 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_1, "field 'tv_player_grade_1'", TextView.class);
    target.cim_player_2 = Utils.findRequiredViewAsType(source, R.id.cim_player_2, "field 'cim_player_2'", ImageView.class);// 玩家头像
    target.tv_player_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_name_2, "field 'tv_player_name_2'", TextView.class);// 玩家姓名
    target.tv_player_grade_2 = Utils.findRequiredViewAsType(source, R.id.tv_player_grade_2, "field 'tv_player_grade_2'", TextView.class);

    // LinearLayout containers are bound alongside their text views, and both kinds are required,
    // so a layout that omits a container fails here rather than when the activity first touches
    // it.
    target.ll_game_price_one = Utils.findRequiredViewAsType(source, R.id.ll_game_price_one, "field 'll_game_price_one'", LinearLayout.class);// 订单单价
    target.tv_order_price_one = Utils.findRequiredViewAsType(source, R.id.tv_order_price_one, "field 'tv_order_price_one'", TextView.class);// 订单单价
    target.tv_over_time = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tv_over_time'", TextView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);// 优惠券
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);// 优惠多少钱
    target.ll_active = Utils.findRequiredViewAsType(source, R.id.ll_active, "field 'll_active'", LinearLayout.class);// 活动
    target.tv_active = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tv_active'", TextView.class);// 参加的活动名称
    target.ll_order_game_every = Utils.findRequiredViewAsType(source, R.id.ll_order_game_every, "field 'll_order_game_every'", LinearLayout.class);// 对局支付模式
    target.ll_order_status_cancel = Utils.findRequiredViewAsType(source, R.id.ll_order_status_cancel, "field 'll_order_status_cancel'", LinearLayout.class);// 订单取消状态布局
    target.ll_game_hour_count = Utils.findRequiredViewAsType(source, R.id.ll_game_hour_count, "field 'll_game_hour_count'", LinearLayout.class);
    target.tv_game_hour_unit = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_unit, "field 'tv_game_hour_unit'", TextView.class);// 单位
    // Count and unit are bound to separate views, so the activity can set either one without
    // touching the other.
    target.tv_game_hour_count = Utils.findRequiredViewAsType(source, R.id.tv_game_hour_count, "field 'tv_game_hour_count'", TextView.class);// 总时间/对局
    target.ll_game_goal = Utils.findRequiredViewAsType(source, R.id.ll_game_goal, "field 'll_game_goal'", LinearLayout.class);
    target.tv_game_count_win = Utils.findRequiredViewAsType(source, R.id.tv_game_count_win, "field 'tv_game_count_win'", TextView.class);// 赢的数量
    target.tv_game_count_fail = Utils.findRequiredViewAsType(source, R.id.tv_game_count_fail, "field 'tv_game_count_fail'", TextView.class);// 输的数量
    target.tv_game_count_goal = Utils.findRequiredViewAsType(source, R.id.tv_game_count_goal, "field 'tv_game_count_goal'", TextView.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);// 备注
    target.ll_money_pay_get = Utils.findRequiredViewAsType(source, R.id.ll_money_pay_get, "field 'll_money_pay_get'", LinearLayout.class);//  实际金额/实际收入
    target.tv_money_out_in = Utils.findRequiredViewAsType(source, R.id.tv_money_out_in, "field 'tv_money_out_in'", TextView.class);// 实际支出/实际收入
    target.tv_subtotal_price = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_price, "field 'tv_subtotal_price'", TextView.class);//  金额

    // The comment block through iv_vip is bound unconditionally, so every layout used with this
    // activity must contain all eleven of its ids.
    target.ll_order_comment = Utils.findRequiredViewAsType(source, R.id.ll_order_comment, "field 'll_order_comment'", LinearLayout.class);// 评论布局
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);// 评论头像
    target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);// 评论描述
    target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);// 评论姓名
    target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);// 标签
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);// 时间
    target.tv_game = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tv_game'", TextView.class);// 游戏
    target.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);// 回复内容
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);// 评论回复
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);// 猎手vip

    // im_order_status is cast to ImageView, so its layout view must be an ImageView or a subclass.
    target.im_order_status = Utils.findRequiredViewAsType(source, R.id.im_order_status, "field 'im_order_status'", ImageView.class);// 订单详情状态
    target.ll_order_status_image = Utils.findRequiredViewAsType(source, R.id.ll_order_status_image, "field 'll_order_status_image'", LinearLayout.class);
    target.ll_service_start = Utils.findRequiredViewAsType(source, R.id.ll_service_start, "field 'll_service_start'", LinearLayout.class);// 服务开始时间布局
    target.tv_service_start = Utils.findRequiredViewAsType(source, R.id.tv_service_start, "field 'tv_service_start'", TextView.class);// 服务开始时间

    // The eight action views are bound as TextView, so any TextView subclass, including Button,
    // fits their ids; boss and hunter each have their own cancel view.
    target.tv_order_cancel_boss = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_boss, "field 'tv_order_cancel_boss'", TextView.class);// 订单取消（老板）
    target.tv_order_cancel_hunter = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_hunter, "field 'tv_order_cancel_hunter'", TextView.class);// 订单取消（猎手）
    target.tv_order_again = Utils.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tv_order_again'", TextView.class);// 再次购买
    target.tv_order_start = Utils.findRequiredViewAsType(source, R.id.tv_order_start, "field 'tv_order_start'", TextView.class);// 接单->开始服务
    target.tv_order_play_start = Utils.findRequiredViewAsType(source, R.id.tv_order_play_start, "field 'tv_order_play_start'", TextView.class);// 对局模式->开始对局
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_settlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tv_settlement'", TextView.class);// 结算
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);// 评论/查看评论

    // Complaint views come in start and cancel pairs for hunter and for boss, four ids in all.
    target.tv_complaint_hunter = Utils.findRequiredViewAsType(source, R.id.tv_complaint_hunter, "field 'tv_complaint_hunter'", TextView.class);//  发起投诉(hunter)
    target.tv_complaint_hunter_cancel = Utils.findRequiredViewAsType(source, R.id.tv_complaint_hunter_cancel, "field 'tv_complaint_hunter_cancel'", TextView.class);//  取消投诉(hunter)
    target.tv_complaint_boss = Utils.findRequiredViewAsType(source, R.id.tv_complaint_boss, "field 'tv_complaint_boss'", TextView.class);//  发起投诉(boss)
    target.tv_complaint_boss_cancel = Utils.findRequiredViewAsType(source, R.id.tv_complaint_boss_cancel, "field 'tv_complaint_boss_cancel'", TextView.class);//  取消投诉(boss)

    // The picture and chat-record entries are also bound as TextView, so any TextView subclass
    // fits their ids.
    target.tv_order_pic = Utils.findRequiredViewAsType(source, R.id.tv_order_pic, "field 'tv_order_pic'", TextView.class);// 图片
    target.tv_chat_record = Utils.findRequiredViewAsType(source, R.id.tv_chat_record, "field 'tv_chat_record'", TextView.class);// 查看交易聊天记录

    target.ll_pay_over_at = Utils.findRequiredViewAsType(source, R.id.ll_pay_over_at, "field 'll_pay_over_at'", LinearLayout.class);// 支付时间
    target.tv_pay_over_at = Utils.findRequiredViewAsType(source, R.id.tv_pay_over_at, "field 'tv_pay_over_at'", TextView.class);// 时间

    // Bound last, and its null line in unbind is last too, so the two lists can be compared line
    // by line.
    target.tv_top_order_price = Utils.findRequiredViewAsType(source, R.id.tv_top_order_price, "field 'tv_top_order_price'", TextView.class);
  }

  /**
   * Nulls every view field so the activity no longer references the view tree; it may run only
   * once.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailCommonActivity target = this.target;
    // A second call finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the guard above trips on any later call.
    this.target = null;

    // The resets mirror the constructor group by group. A field added there needs its null line
    // here, or the activity keeps that view after unbinding.
    target.tv_order_no = null;// 订单编号
    target.tv_order_title = null;// 订单标题
    target.tv_feature_title = null;// 特性标题
    target.tv_feature_content = null;// 特性描述

    target.cim_player_1 = null;// 玩家头像
    target.tv_player_name_1 = null;// 玩家姓名
    target.tv_player_grade_1 = null;
    target.cim_player_2 = null;// 玩家头像
    target.tv_player_name_2 = null;// 玩家姓名
    target.tv_player_grade_2 = null;

    target.ll_game_price_one = null;// 订单单价
    target.tv_order_price_one = null;// 订单单价
    target.tv_over_time = null;
    target.ll_coupon = null;// 优惠券
    target.tv_discount = null;// 优惠多少钱
    target.ll_active = null;// 活动
    target.tv_active = null;// 参加的活动名称
    target.ll_order_game_every = null;// 对局支付模式
    target.ll_order_status_cancel = null;// 订单取消状态布局
    target.ll_game_hour_count = null;
    target.tv_game_hour_unit = null;// 单位
    target.tv_game_hour_count = null;// 总时间/对局
    target.ll_game_goal = null;
    target.tv_game_count_win = null;// 赢的数量
    target.tv_game_count_fail = null;// 输的数量
    target.tv_game_count_goal = null;
    target.tv_order_note = null;// 备注
    target.ll_money_pay_get = null;//  实际金额/实际收入
    target.tv_money_out_in = null;// 实际支出/实际收入
    target.tv_subtotal_price = null;//  金额

    // The comment block resets, eleven in all, matching the set that was bound.
    target.ll_order_comment = null;// 评论布局
    target.iv_avatar = null;// 评论头像
    target.tv_comment_content = null;// 评论描述
    target.tv_comment_name = null;// 评论姓名
    target.tv_tags = null;// 标签
    target.tv_time = null;// 时间
    target.tv_game = null;// 游戏
    target.tv_reply_content = null;// 回复内容
    target.tv_star_desc = null;
    target.ll_reply = null;// 评论回复
    target.iv_vip = null;// 猎手vip

    target.im_order_status = null;// 订单详情状态
    target.ll_order_status_image = null;
    target.ll_service_start = null;// 服务开始时间布局
    target.tv_service_start = null;// 服务开始时间

    // Action views are reset one by one; boss and hunter cancel views are cleared separately
    // because each was bound to its own field.
    target.tv_order_cancel_boss = null;// 订单取消（老板）
    target.tv_order_cancel_hunter = null;// 订单取消（猎手）
    target.tv_order_again = null;// 再次购买
    target.tv_order_start = null;// 接单->开始服务
    target.tv_order_play_start = null;// 对局模式->开始对局
    target.tv_result = null;
    target.tv_settlement = null;// 结算
    target.tv_comment = null;// 评论/查看评论

    // The complaint resets keep the hunter-then-boss order used when binding.
    target.tv_complaint_hunter = null;//  发起投诉(hunter)
    target.tv_complaint_hunter_cancel = null;//  取消投诉(hunter)
    target.tv_complaint_boss = null;//  发起投诉(boss)
    target.tv_complaint_boss_cancel = null;//  取消投诉(boss)

    target.tv_order_pic = null;// 图片
    target.tv_chat_record = null;// 查看交易聊天记录

    // The payment time container and its text are cleared together, as they were bound together.
    target.ll_pay_over_at = null;// 支付时间
    target.tv_pay_over_at = null;// 时间

    // The last reset matches the last binding, so both lists hold 62 fields.
    target.tv_top_order_price= null;
  }
}
