/*
 * Connects the fragment passed as target to the views of its inflated layout, found by resource id
 * under the source view, and undoes that link later. The constructor writes 30 view references
 * into the target's fields and gives 20 views a click listener that calls the target's onClick.
 * Five views do both, and 15 get only the listener. The binding keeps its own reference to each
 * clickable view, so that unbind can remove the listeners after it has cleared the target's
 * fields. Each instance is meant to be built once and unbound once, both on the UI thread.
 */
package net.welvetec.mixin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhouwei.mzbanner.MZBannerView;

import net.welvetec.mixin.R;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object can release every binding with a
 * single unbind call.
 */
public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Its null value marks the binding as already cleared,
   * and a second unbind checks this and fails.
   */
  private FragmentMy target;

  /**
   * This field and the 19 below it keep each clickable view, so unbind can detach its listener
   * even for views the fragment has no field for, such as ll_fans or rl_wallet.
   */
  private View headPicView;

  private View actionBarMyView;

  private View guildView;

  private View goldCenterView;

  private View applyOrGoldView;

  private View fansView;

  private View concernView;

  private View footprintView;

  private View walletView;

  private View orderView;

  private View setupView;

  private View activityView;

  private View helpView;

  private View footView;

  private View bagView;

  private View decorateCenterView;

  private View nobleView;

  private View vipView;

  private View infoEditView;

  private View editView;

  /**
   * Must run on the UI thread. Any id missing from source, or any view of the wrong class, throws
   * during the constructor, so the fragment is never left half bound without an error.
   */
  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    // Reused scratch variable for every view that needs a click listener.
    View view;
    // findRequiredViewAsType looks the id up and casts in one step. The quoted description only
    // serves to name the field in the exception if the view is missing or has the wrong type.
    target.ll_relation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'll_relation'", LinearLayout.class);
    // For a view that is both a field and a click target, the view is found once, cast separately
    // for the field, and the uncast view is kept for the listener.
    view = Utils.findRequiredView(source, R.id.im_head_pic, "field 'im_head_pic' and method 'onClick'");
    target.im_head_pic = Utils.castView(view, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    headPicView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. Every listener here
    // forwards to the same target.onClick, which must tell the views apart by the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as im_head_pic: the field is stored, then the listener is set on the same view.
    view = Utils.findRequiredView(source, R.id.action_bar_my, "field 'action_bar_my' and method 'onClick'");
    target.action_bar_my = Utils.castView(view, R.id.action_bar_my, "field 'action_bar_my'", LinearLayout.class);
    actionBarMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_signture = Utils.findRequiredViewAsType(source, R.id.tv_signture, "field 'tv_signture'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_num_follow = Utils.findRequiredViewAsType(source, R.id.tv_num_follow, "field 'tv_num_follow'", TextView.class);
    target.tv_num_fans = Utils.findRequiredViewAsType(source, R.id.tv_num_fans, "field 'tv_num_fans'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_foot_num = Utils.findRequiredViewAsType(source, R.id.tv_foot_num, "field 'tv_foot_num'", TextView.class);
    target.tv_foot_num_all = Utils.findRequiredViewAsType(source, R.id.tv_foot_num_all, "field 'tv_foot_num_all'", TextView.class);
    target.iv_apply_icon = Utils.findRequiredViewAsType(source, R.id.iv_apply_icon, "field 'iv_apply_icon'", ImageView.class);
    target.tv_apply_text = Utils.findRequiredViewAsType(source, R.id.tv_apply_text, "field 'tv_apply_text'", TextView.class);
    // rl_guild is cast to LinearLayout even though its name suggests another layout type. The cast
    // is checked at runtime against the real view, so the layout must really use a LinearLayout
    // here.
    view = Utils.findRequiredView(source, R.id.rl_guild, "field 'rl_guild' and method 'onClick'");
    target.rl_guild = Utils.castView(view, R.id.rl_guild, "field 'rl_guild'", LinearLayout.class);
    guildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The banner is bound as the third-party MZBannerView class, so the layout must declare that
    // exact view type, or a subclass of it.
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.im_new_activity = Utils.findRequiredViewAsType(source, R.id.im_new_activity, "field 'im_new_activity'", ImageView.class);
    target.iv_new_activity_bag = Utils.findRequiredViewAsType(source, R.id.iv_new_activity_bag, "field 'iv_new_activity_bag'", ImageView.class);
    target.iv_new_activity_decorate = Utils.findRequiredViewAsType(source, R.id.iv_new_activity_decorate, "field 'iv_new_activity_decorate'", ImageView.class);
    target.iv_noble_three_day = Utils.findRequiredViewAsType(source, R.id.iv_noble_three_day, "field 'iv_noble_three_day'", ImageView.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.tv_noble = Utils.findRequiredViewAsType(source, R.id.tv_noble, "field 'tv_noble'", TextView.class);
    target.iv_noble_has_finished_task = Utils.findRequiredViewAsType(source, R.id.iv_noble_has_finished_task, "field 'iv_noble_has_finished_task'", ImageView.class);
    target.iv_vip_has_finished_task = Utils.findRequiredViewAsType(source, R.id.iv_vip_has_finished_task, "field 'iv_vip_has_finished_task'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    // All views from ll_relation up to here are bound as fields only. They get no listener, and
    // unbind only nulls them.
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_gold_center, "field 'll_gold_center' and method 'onClick'");
    target.ll_gold_center = Utils.castView(view, R.id.ll_gold_center, "field 'll_gold_center'", LinearLayout.class);
    goldCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_apply_or_gold, "field 'rl_apply_or_gold' and method 'onClick'");
    target.rl_apply_or_gold = Utils.castView(view, R.id.rl_apply_or_gold, "field 'rl_apply_or_gold'", LinearLayout.class);
    applyOrGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_footprint = Utils.findRequiredViewAsType(source, R.id.tv_footprint, "field 'tv_footprint'", TextView.class);
    // statusbar uses findRequiredView with no cast, so any View subclass in the layout is
    // accepted.
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    // From here on, each view gets only a listener. The fragment has no field for it, so only the
    // private field in this class keeps it.
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_concern, "method 'onClick'");
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_footprint, "method 'onClick'");
    footprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wallet, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setup, "method 'onClick'");
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity, "method 'onClick'");
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot, "method 'onClick'");
    footView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bag, "method 'onClick'");
    bagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_decorate_center, "method 'onClick'");
    decorateCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_noble, "method 'onClick'");
    nobleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_info_edit and iv_edit are two different ids, each with its own listener, and both calls
    // still go to the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_info_edit, "method 'onClick'");
    infoEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    editView = view;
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
    // Copies the target to a local, then clears the instance field before any other work. A second
    // call then hits the check below and throws, even if the first call threw partway through.
    FragmentMy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be freed while the fragment object
    // lives on, for example after its view is destroyed. Code that reads these fields after unbind
    // gets null.
    target.ll_relation = null;
    target.im_head_pic = null;
    target.action_bar_my = null;
    target.iv_avatar = null;
    target.tv_signture = null;
    target.tv_userName = null;
    target.tv_nickname = null;
    target.tv_num_follow = null;
    target.tv_num_fans = null;
    target.tv_id = null;
    target.tv_foot_num = null;
    target.tv_foot_num_all = null;
    target.iv_apply_icon = null;
    target.tv_apply_text = null;
    target.rl_guild = null;
    target.mZBannerView = null;
    target.im_new_activity = null;
    target.iv_new_activity_bag = null;
    target.iv_new_activity_decorate = null;
    target.iv_noble_three_day = null;
    target.iv_noble = null;
    target.tv_noble = null;
    target.iv_noble_has_finished_task = null;
    target.iv_vip_has_finished_task = null;
    target.tv_vip = null;
    target.iv_seat_thumb = null;
    target.ll_gold_center = null;
    target.rl_apply_or_gold = null;
    target.tv_footprint = null;
    target.statusbar = null;

    // Setting the listener to null breaks the link from each view back to the anonymous listener,
    // and through it to the fragment. Then the binding's own reference is dropped.
    headPicView.setOnClickListener(null);
    headPicView = null;
    actionBarMyView.setOnClickListener(null);
    actionBarMyView = null;
    guildView.setOnClickListener(null);
    guildView = null;
    goldCenterView.setOnClickListener(null);
    goldCenterView = null;
    applyOrGoldView.setOnClickListener(null);
    applyOrGoldView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    footprintView.setOnClickListener(null);
    footprintView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    footView.setOnClickListener(null);
    footView = null;
    bagView.setOnClickListener(null);
    bagView = null;
    decorateCenterView.setOnClickListener(null);
    decorateCenterView = null;
    nobleView.setOnClickListener(null);
    nobleView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    infoEditView.setOnClickListener(null);
    infoEditView = null;
    // After the last view is cleared, this binding holds no views and no target, and cannot be
    // used again.
    editView.setOnClickListener(null);
    editView = null;
  }
}
