/*
 * Assigns InfoActivity's eighteen view fields from a root view by resource ID, casting each to its
 * declared type, and unbind nulls every one of them. The single-argument constructor looks them up
 * in the activity's decor view, so it works only once the content view is set. Every lookup is
 * required, so a layout missing any ID, or holding a view of another type, fails at bind time
 * rather than later on first use.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.zhouwei.mzbanner.InfoTopBannerView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null on unbind and then serves as the guard against a
   * repeat call.
   */
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Uses the whole window's decor view as the search root, so IDs inside any part of the content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // Header and action-bar views, each cast to the FrameLayout, ImageView or TextView type its
    // field declares.
    target.header_bar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'header_bar'", FrameLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", FrameLayout.class);
    target.btn_bar_left = Utils.findRequiredViewAsType(source, R.id.btn_bar_left, "field 'btn_bar_left'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.iv_bar_menu = Utils.findRequiredViewAsType(source, R.id.iv_bar_menu, "field 'iv_bar_menu'", ImageView.class);
    target.iv_bar_edit = Utils.findRequiredViewAsType(source, R.id.iv_bar_edit, "field 'iv_bar_edit'", ImageView.class);
    target.iv_bar_edit_top = Utils.findRequiredViewAsType(source, R.id.iv_bar_edit_top, "field 'iv_bar_edit_top'", ImageView.class);
    // AppBarLayout and the banner view use library types; a view of another type under these IDs
    // makes binding fail.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", InfoTopBannerView.class);
    target.tv_info_concern = Utils.findRequiredViewAsType(source, R.id.tv_info_concern, "field 'tv_info_concern'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);
    // Pager and tab layout are the custom XViewPager and XTabLayout types that the fields declare.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released while the activity object is still
    // referenced.
    target.header_bar = null;
    target.btn_left = null;
    target.iv_menu = null;
    target.action_bar = null;
    target.btn_bar_left = null;
    target.toolbar_title = null;
    target.iv_bar_menu = null;
    target.iv_bar_edit = null;
    target.iv_bar_edit_top = null;
    target.mAppBarLayout = null;
    target.mZBannerView = null;
    target.tv_info_concern = null;
    target.tv_chat = null;
    target.ll_voice = null;
    target.iv_voice = null;
    target.tv_voice_time = null;
    target.viewpager = null;
    target.tabers = null;
  }
}
