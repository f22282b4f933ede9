/*
 * Binds PopupUserInfo's annotated view fields to views under a root view and routes clicks on five
 * views to the activity's single onClick(View). The constructor looks up each required view by id
 * through ButterKnife's Utils, which throws if a view is missing or has the wrong type. Click
 * listeners are debouncing wrappers. unbind must be called at most once: it clears the fields,
 * removes the listeners and drops the target.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class PopupUserInfo_ViewBinding implements Unbinder {
  private PopupUserInfo target;

  /**
   * The five views wired for clicks are kept so that unbind can detach their listeners.
   */
  private View concernView;
  private View clickToDismissView;
  private View giftView;
  private View newsView;
  private View avatarView;

  @UiThread
  public PopupUserInfo_ViewBinding(PopupUserInfo target) {
    // With no explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupUserInfo_ViewBinding(final PopupUserInfo target, View source) {
    this.target = target;

    View view;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    target.iv_user_noble_bg = Utils.findRequiredViewAsType(source, R.id.iv_user_noble_bg, "field 'iv_user_noble_bg'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // tv_concern is the only view that is both a bound field and a click source, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tv_concern' and method 'onClick'");
    target.tv_concern = Utils.castView(view, R.id.tv_concern, "field 'tv_concern'", TextView.class);
    concernView = view;
    // DebouncingOnClickListener forwards a click only when a brief debounce window allows it,
    // which comes on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_game = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'rv_game'", RecyclerView.class);
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    // The dismiss area, gift, news and avatar views receive clicks but have no fields in the
    // activity.
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    clickToDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift, "method 'onClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "method 'onClick'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    avatarView = view;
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
    PopupUserInfo target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding no longer references the activity even if a
    // later step fails.
    this.target = null;

    target.iv_avatar = null;
    target.iv_seat_thumb = null;
    target.iv_user_noble_bg = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_fans_num = null;
    target.ll_bottom = null;
    target.tv_concern = null;
    target.rv_game = null;
    target.fl_badge = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;

    // Removing the listeners stops them from calling back into the released activity.
    concernView.setOnClickListener(null);
    concernView = null;
    clickToDismissView.setOnClickListener(null);
    clickToDismissView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
