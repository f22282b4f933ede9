/*
 * ButterKnife view binding for InfoActivity: the constructor finds thirty-five views by id under a
 * root view and writes them into the activity's fields, and unbind sets every one of them back to
 * null. Each lookup is required, so the layout in use must contain all these ids, each with a view
 * of the class named here, or binding throws before the activity can use any of them. The binder
 * keeps the activity only until unbind, which can run once.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.zhouwei.mzbanner.MyBannerView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.XViewPager;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Falls back to the window's decor view as the lookup root, which only holds the layout once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    // Kept so that unbind knows which activity's fields to clear.
    this.target = target;

    // Each call searches source for the id and casts the view to the given class; a missing id or
    // a view of another class raises an exception that names the field from the description
    // string.
    target.header_bar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'header_bar'", FrameLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    // header_bar and action_bar are both FrameLayouts, and btn_left/iv_menu and
    // btn_bar_left/iv_bar_menu are bound as two separate ImageView pairs.
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", FrameLayout.class);
    target.btn_bar_left = Utils.findRequiredViewAsType(source, R.id.btn_bar_left, "field 'btn_bar_left'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.iv_bar_menu = Utils.findRequiredViewAsType(source, R.id.iv_bar_menu, "field 'iv_bar_menu'", ImageView.class);
    // Support-design AppBarLayout; the field's declared type must accept this class.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // Banner widget from the mzbanner library, bound by its MyBannerView subclass.
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MyBannerView.class);
    target.tv_indicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tv_indicator'", TextView.class);
    target.ll_chatroom = Utils.findRequiredViewAsType(source, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
    target.iv_room_avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_avatar, "field 'iv_room_avatar'", ImageView.class);
    // tv_room_title must be a MarqueeTextView in the layout, not a plain TextView, or the cast
    // check fails.
    target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", MarqueeTextView.class);
    target.iv_voice_right = Utils.findRequiredViewAsType(source, R.id.iv_voice_right, "field 'iv_voice_right'", ImageView.class);
    // Despite the ll prefix, ll_concern is checked as a FrameLayout, so the layout must use one
    // there.
    target.ll_concern = Utils.findRequiredViewAsType(source, R.id.ll_concern, "field 'll_concern'", FrameLayout.class);
    target.iv_concern = Utils.findRequiredViewAsType(source, R.id.iv_concern, "field 'iv_concern'", ImageView.class);
    target.tv_info_concern = Utils.findRequiredViewAsType(source, R.id.tv_info_concern, "field 'tv_info_concern'", TextView.class);
    target.tv_num_fans = Utils.findRequiredViewAsType(source, R.id.tv_num_fans, "field 'tv_num_fans'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // fl_badge is the app's own TagFlowLayout.
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);
    target.ll_gift_wall = Utils.findRequiredViewAsType(source, R.id.ll_gift_wall, "field 'll_gift_wall'", LinearLayout.class);
    target.tv_gift_title = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'tv_gift_title'", TextView.class);
    target.ll_gift_more = Utils.findRequiredViewAsType(source, R.id.ll_gift_more, "field 'll_gift_more'", LinearLayout.class);
    target.iv_img_status = Utils.findRequiredViewAsType(source, R.id.iv_img_status, "field 'iv_img_status'", ImageView.class);
    // rv_gift_wall is only bound here; no adapter or layout manager is set on it.
    target.rv_gift_wall = Utils.findRequiredViewAsType(source, R.id.rv_gift_wall, "field 'rv_gift_wall'", RecyclerView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    // The pager is the app's XViewPager, and the tabs are an XTabLayout from the xtablayout
    // library.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in the same order they were bound, so the activity no longer keeps the
    // view tree reachable through them.
    target.header_bar = null;
    target.btn_left = null;
    target.iv_menu = null;
    target.action_bar = null;
    target.btn_bar_left = null;
    target.toolbar_title = null;
    target.iv_bar_menu = null;
    target.mAppBarLayout = null;
    target.mZBannerView = null;
    target.tv_indicator = null;
    target.ll_chatroom = null;
    target.iv_room_avatar = null;
    target.tv_room_title = null;
    target.iv_voice_right = null;
    target.ll_concern = null;
    target.iv_concern = null;
    target.tv_info_concern = null;
    target.tv_num_fans = null;
    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.tv_nickname = null;
    target.fl_badge = null;
    target.tv_signature = null;
    target.ll_voice = null;
    target.iv_voice = null;
    target.tv_voice_time = null;
    target.ll_gift_wall = null;
    target.tv_gift_title = null;
    target.ll_gift_more = null;
    target.iv_img_status = null;
    target.rv_gift_wall = null;
    target.tv_chat = null;
    target.tv_info = null;
    target.viewpager = null;
    target.tabers = null;
  }
}
