/*
 * Looks up fifty-two chat room views by id under a root view and writes each one straight into a
 * field of ChatRoomBaseActivity; unbind sets the same fifty-two fields back to null. Because the
 * fields are assigned directly from this class, each must be visible within this package. The
 * one-argument constructor searches the window's decor view, so the activity's content view must
 * be in place before it runs. Any missing id or mismatched view type stops binding with an
 * IllegalStateException that names the field.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;

public class ChatRoomBaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is cleared in unbind, and that cleared state is how a
   * repeated unbind is detected.
   */
  private ChatRoomBaseActivity target;

  @UiThread
  public ChatRoomBaseActivity_ViewBinding(ChatRoomBaseActivity target) {
    // Uses the whole window as the search root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomBaseActivity_ViewBinding(ChatRoomBaseActivity target, View source) {
    this.target = target;

    // The check is against the concrete SmartRefreshLayout class, so the view under this id must
    // be that class or a subclass of it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_effect_big_heart = Utils.findRequiredViewAsType(source, R.id.ll_effect_big_heart, "field 'll_effect_big_heart'", LinearLayout.class);
    target.im_mute_status = Utils.findRequiredViewAsType(source, R.id.im_mute_status, "field 'im_mute_status'", ImageView.class);
    target.tv_order_give = Utils.findRequiredViewAsType(source, R.id.tv_order_give, "field 'tv_order_give'", TextView.class);
    target.tv_order_over = Utils.findRequiredViewAsType(source, R.id.tv_order_over, "field 'tv_order_over'", TextView.class);
    target.tv_dispatch_order = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_order, "field 'tv_dispatch_order'", TextView.class);
    target.tv_dispatch_audition = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_audition, "field 'tv_dispatch_audition'", TextView.class);
    // The field name differs from the layout id: tv_user_enter is filled from R.id.tv_user_join.
    // Renaming either side means updating this lookup, or binding fails at start-up.
    target.tv_user_enter = Utils.findRequiredViewAsType(source, R.id.tv_user_join, "field 'tv_user_enter'", TextView.class);
    target.tv_user_join_male = Utils.findRequiredViewAsType(source, R.id.tv_user_join_male, "field 'tv_user_join_male'", TextView.class);
    target.tv_user_join_female = Utils.findRequiredViewAsType(source, R.id.tv_user_join_female, "field 'tv_user_join_female'", TextView.class);
    target.tv_user_queue_1 = Utils.findRequiredViewAsType(source, R.id.tv_user_queue_1, "field 'tv_user_queue_1'", TextView.class);
    target.tv_user_queue_2 = Utils.findRequiredViewAsType(source, R.id.tv_user_queue_2, "field 'tv_user_queue_2'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    target.tv_host = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tv_host'", TextView.class);
    // The three ranking avatar slots are bound separately, indexed 0 to 2, each to its own
    // ImageView id.
    target.iv_ranking_avatar0 = Utils.findRequiredViewAsType(source, R.id.iv_ranking_avatar0, "field 'iv_ranking_avatar0'", ImageView.class);
    target.iv_ranking_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_ranking_avatar1, "field 'iv_ranking_avatar1'", ImageView.class);
    target.iv_ranking_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_ranking_avatar2, "field 'iv_ranking_avatar2'", ImageView.class);
    // The room title and the music name (below) must be MarqueeTextView in the layout; a plain
    // TextView under these ids fails the type check.
    target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", MarqueeTextView.class);
    target.tv_room_id = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tv_room_id'", TextView.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.tv_manger = Utils.findRequiredViewAsType(source, R.id.tv_manger, "field 'tv_manger'", TextView.class);
    target.tv_announce = Utils.findRequiredViewAsType(source, R.id.tv_announce, "field 'tv_announce'", TextView.class);
    target.ll_announce = Utils.findRequiredViewAsType(source, R.id.ll_announce, "field 'll_announce'", LinearLayout.class);
    target.tv_announce_info = Utils.findRequiredViewAsType(source, R.id.tv_announce_info, "field 'tv_announce_info'", TextView.class);
    target.ll_float_button = Utils.findRequiredViewAsType(source, R.id.ll_float_button, "field 'll_float_button'", LinearLayout.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", MarqueeTextView.class);
    target.im_bg_music = Utils.findRequiredViewAsType(source, R.id.im_bg_music, "field 'im_bg_music'", ImageView.class);
    // The music indicator and the gift effect (below) must be SVGAImageView instances to pass the
    // type check.
    target.svga_bg_music = Utils.findRequiredViewAsType(source, R.id.svga_bg_music, "field 'svga_bg_music'", SVGAImageView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.ll_gift_container = Utils.findRequiredViewAsType(source, R.id.ll_gift_container, "field 'll_gift_container'", LinearLayout.class);
    target.gift_effect = Utils.findRequiredViewAsType(source, R.id.gift_effect, "field 'gift_effect'", SVGAImageView.class);
    target.ll_effect = Utils.findRequiredViewAsType(source, R.id.ll_effect, "field 'll_effect'", LinearLayout.class);
    target.ll_bay_window = Utils.findRequiredViewAsType(source, R.id.ll_bay_window, "field 'll_bay_window'", LinearLayout.class);
    target.ll_unread = Utils.findRequiredViewAsType(source, R.id.ll_unread, "field 'll_unread'", LinearLayout.class);
    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.ll_team_unread = Utils.findRequiredViewAsType(source, R.id.ll_team_unread, "field 'll_team_unread'", LinearLayout.class);
    target.tv_team_unread = Utils.findRequiredViewAsType(source, R.id.tv_team_unread, "field 'tv_team_unread'", TextView.class);
    // Despite its prefix, ll_message is checked as a FrameLayout, so the layout element under this
    // id must be a FrameLayout or a subclass.
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", FrameLayout.class);
    // Two separate RecyclerViews are bound, one for room messages and one for team messages, each
    // under its own id.
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", RecyclerView.class);
    target.rv_team_msg = Utils.findRequiredViewAsType(source, R.id.rv_team_msg, "field 'rv_team_msg'", RecyclerView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // rl_emoji and rl_gift (below) are checked as ImageView, and rl_news as FrameLayout, whatever
    // their prefixes suggest; the layout types must match these checks.
    target.rl_emoji = Utils.findRequiredViewAsType(source, R.id.rl_emoji, "field 'rl_emoji'", ImageView.class);
    target.rl_news = Utils.findRequiredViewAsType(source, R.id.rl_news, "field 'rl_news'", FrameLayout.class);
    target.tv_un_read_count = Utils.findRequiredViewAsType(source, R.id.tv_un_read_count, "field 'tv_un_read_count'", TextView.class);
    target.rl_gift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'rl_gift'", ImageView.class);
    target.tv_quit_room = Utils.findRequiredViewAsType(source, R.id.tv_quit_room, "field 'tv_quit_room'", TextView.class);
    target.tv_dismiss_room = Utils.findRequiredViewAsType(source, R.id.tv_dismiss_room, "field 'tv_dismiss_room'", TextView.class);
    // The banner must be an MZBannerView in the layout to pass the type check.
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    // The super air-drop and golden egg icons are plain ImageViews and are required like every
    // other view here.
    target.iv_super_airdrop = Utils.findRequiredViewAsType(source, R.id.iv_super_airdrop, "field 'iv_super_airdrop'", ImageView.class);
    target.iv_golden_egg = Utils.findRequiredViewAsType(source, R.id.iv_golden_egg, "field 'iv_golden_egg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomBaseActivity target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the activity no
    // longer holds view references. Code that reads these fields after unbind sees null.
    target.refreshLayout = null;
    target.ll_effect_big_heart = null;
    target.im_mute_status = null;
    target.tv_order_give = null;
    target.tv_order_over = null;
    target.tv_dispatch_order = null;
    target.tv_dispatch_audition = null;
    target.tv_user_enter = null;
    target.tv_user_join_male = null;
    target.tv_user_join_female = null;
    target.tv_user_queue_1 = null;
    target.tv_user_queue_2 = null;
    target.tv_channel = null;
    target.tv_host = null;
    target.iv_ranking_avatar0 = null;
    target.iv_ranking_avatar1 = null;
    target.iv_ranking_avatar2 = null;
    target.tv_room_title = null;
    target.tv_room_id = null;
    target.ll_collect = null;
    target.iv_collect = null;
    target.tv_manger = null;
    target.tv_announce = null;
    target.ll_announce = null;
    target.tv_announce_info = null;
    target.ll_float_button = null;
    target.tv_music_name = null;
    target.im_bg_music = null;
    target.svga_bg_music = null;
    target.iv_background = null;
    target.ll_gift_container = null;
    target.gift_effect = null;
    target.ll_effect = null;
    target.ll_bay_window = null;
    target.ll_unread = null;
    target.tv_unread = null;
    target.ll_team_unread = null;
    target.tv_team_unread = null;
    target.ll_message = null;
    target.rv_message = null;
    target.rv_team_msg = null;
    target.tv_message = null;
    target.ll_bottom = null;
    target.rl_emoji = null;
    target.rl_news = null;
    target.tv_un_read_count = null;
    target.rl_gift = null;
    target.tv_quit_room = null;
    target.tv_dismiss_room = null;
    target.mZBannerView = null;
    target.iv_super_airdrop = null;
    target.iv_golden_egg = null;
  }
}
