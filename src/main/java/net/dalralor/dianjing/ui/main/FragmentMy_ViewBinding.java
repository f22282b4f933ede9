/*
 * Connects a FragmentMy to the widgets of its inflated layout and routes their clicks back to it.
 * The constructor finds each required view by resource id, casts it to the widget type the
 * fragment field expects, and stores it in that field. For clickable views it also attaches a
 * listener that forwards to the fragment's single onClick(View) method, and it keeps its own
 * reference to each such view. unbind reverses all of this once: it nulls the fragment's fields,
 * then detaches every listener through those kept references.
 */
package net.dalralor.dianjing.ui.main;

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

import net.dalralor.dianjing.R;

/**
 * One instance serves one bound view hierarchy. After unbind it cannot be reused, because the
 * cleared target marks it as spent.
 */
public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as "already cleared" and throws.
   */
  private FragmentMy target;

  /**
   * Holds the same view as target.im_head_pic. unbind nulls the fragment's field before it removes
   * listeners, so this separate reference is what still reaches the view then.
   */
  private View viewImHeadPic;

  private View viewRlGuild;

  /**
   * ll_fans, and every view bound after it with only a "method 'onClick'" description, has no
   * fragment field. Fields like this one are the only reference that lets unbind detach their
   * listeners.
   */
  private View viewLlFans;

  private View viewLlConcern;

  private View viewLlFriend;

  private View viewRlWallet;

  private View viewRlOrder;

  private View viewRlSetup;

  private View viewRlActivity;

  private View viewRlHelp;

  private View viewRlDecorate;

  private View viewRlApplyOrGold;

  private View viewRlFoot;

  private View viewRlBag;

  private View viewRlDecorateCenter;

  private View viewLlNoble;

  private View viewLlVip;

  private View viewIvInfoEdit;

  private View viewIvEdit;

  /**
   * source must be the root view of the inflated layout, containing every id used below. Each
   * lookup passes a description string that ButterKnife puts in its error when a view is missing
   * or has the wrong type, so one absent id aborts the whole binding.
   */
  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    // A single local is reused for each clickable view: it is looked up, optionally cast, saved,
    // then given a listener.
    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.ll_relation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'll_relation'", LinearLayout.class);
    // The description names both field and method because this view is stored in the fragment and
    // also wired for clicks.
    view = Utils.findRequiredView(source, R.id.im_head_pic, "field 'im_head_pic' and method 'onClick'");
    // castView checks the looked-up view against ImageView before the assignment.
    target.im_head_pic = Utils.castView(view, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    viewImHeadPic = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's final target parameter, not this.target, so nulling the field in
        // unbind does not stop the callback. Only removing the listener does.
        target.onClick(v);
      }
    });
    // The views from here to iv_seat_thumb are plain field bindings with no listener, so this
    // class keeps no separate reference to them.
    target.tv_signture = Utils.findRequiredViewAsType(source, R.id.tv_signture, "field 'tv_signture'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_num_friends = Utils.findRequiredViewAsType(source, R.id.tv_num_friends, "field 'tv_num_friends'", TextView.class);
    target.tv_num_follow = Utils.findRequiredViewAsType(source, R.id.tv_num_follow, "field 'tv_num_follow'", TextView.class);
    target.tv_num_fans = Utils.findRequiredViewAsType(source, R.id.tv_num_fans, "field 'tv_num_fans'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_foot_num = Utils.findRequiredViewAsType(source, R.id.tv_foot_num, "field 'tv_foot_num'", TextView.class);
    target.tv_foot_num_all = Utils.findRequiredViewAsType(source, R.id.tv_foot_num_all, "field 'tv_foot_num_all'", TextView.class);
    target.iv_apply_icon = Utils.findRequiredViewAsType(source, R.id.iv_apply_icon, "field 'iv_apply_icon'", ImageView.class);
    target.tv_apply_text = Utils.findRequiredViewAsType(source, R.id.tv_apply_text, "field 'tv_apply_text'", TextView.class);
    // rl_guild is bound as a LinearLayout. A layout element of another type would fail the cast
    // check here.
    view = Utils.findRequiredView(source, R.id.rl_guild, "field 'rl_guild' and method 'onClick'");
    target.rl_guild = Utils.castView(view, R.id.rl_guild, "field 'rl_guild'", LinearLayout.class);
    viewRlGuild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The banner widget comes from a third-party library. The layout must declare that exact class
    // (or a subclass) at this id.
    target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
    target.im_new_shop = Utils.findRequiredViewAsType(source, R.id.im_new_shop, "field 'im_new_shop'", ImageView.class);
    target.im_new_activity = Utils.findRequiredViewAsType(source, R.id.im_new_activity, "field 'im_new_activity'", ImageView.class);
    target.iv_new_activity_bag = Utils.findRequiredViewAsType(source, R.id.iv_new_activity_bag, "field 'iv_new_activity_bag'", ImageView.class);
    target.iv_new_activity_decorate = Utils.findRequiredViewAsType(source, R.id.iv_new_activity_decorate, "field 'iv_new_activity_decorate'", ImageView.class);
    target.iv_noble_three_day = Utils.findRequiredViewAsType(source, R.id.iv_noble_three_day, "field 'iv_noble_three_day'", ImageView.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.tv_noble = Utils.findRequiredViewAsType(source, R.id.tv_noble, "field 'tv_noble'", TextView.class);
    target.iv_noble_has_finished_task = Utils.findRequiredViewAsType(source, R.id.iv_noble_has_finished_task, "field 'iv_noble_has_finished_task'", ImageView.class);
    target.iv_vip_has_finished_task = Utils.findRequiredViewAsType(source, R.id.iv_vip_has_finished_task, "field 'iv_vip_has_finished_task'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    // Every listener forwards to the same onClick. The View argument it receives is the only thing
    // that tells this source apart from the others.
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_concern, "method 'onClick'");
    viewLlConcern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "method 'onClick'");
    viewLlFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wallet, "method 'onClick'");
    viewRlWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    viewRlOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setup, "method 'onClick'");
    viewRlSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity, "method 'onClick'");
    viewRlActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_decorate, "method 'onClick'");
    viewRlDecorate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_apply_or_gold, "method 'onClick'");
    viewRlApplyOrGold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot, "method 'onClick'");
    viewRlFoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bag, "method 'onClick'");
    viewRlBag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_decorate_center, "method 'onClick'");
    viewRlDecorateCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_noble, "method 'onClick'");
    viewLlNoble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
    viewLlVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info_edit, "method 'onClick'");
    viewIvInfoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the fragment's view references and click listeners. It is annotated so that any
   * override must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fragment's fields are still
    // reachable.
    FragmentMy target = this.target;
    // A second call lands here because the first set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so every later call to unbind fails fast even though the rest
    // of this method continues.
    this.target = null;

    // After these assignments the fragment no longer holds its views. Any fragment code that
    // touches them after unbind will hit a NullPointerException.
    target.layout = null;
    target.header = null;
    target.ll_relation = null;
    target.im_head_pic = null;
    target.tv_signture = null;
    target.tv_userName = null;
    target.tv_num_friends = null;
    target.tv_num_follow = null;
    target.tv_num_fans = null;
    target.tv_id = null;
    target.tv_foot_num = null;
    target.tv_foot_num_all = null;
    target.iv_apply_icon = null;
    target.tv_apply_text = null;
    target.rl_guild = null;
    target.mZBannerView = null;
    target.im_new_shop = null;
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

    // Each anonymous listener captured the fragment. Detaching it stops the view from holding the
    // fragment and from calling onClick after unbind. The saved fields are used because the
    // fragment's fields were nulled above, and most clickable views never had one.
    viewImHeadPic.setOnClickListener(null);
    viewImHeadPic = null;
    viewRlGuild.setOnClickListener(null);
    viewRlGuild = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewLlConcern.setOnClickListener(null);
    viewLlConcern = null;
    viewLlFriend.setOnClickListener(null);
    viewLlFriend = null;
    viewRlWallet.setOnClickListener(null);
    viewRlWallet = null;
    viewRlOrder.setOnClickListener(null);
    viewRlOrder = null;
    viewRlSetup.setOnClickListener(null);
    viewRlSetup = null;
    viewRlActivity.setOnClickListener(null);
    viewRlActivity = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
    viewRlDecorate.setOnClickListener(null);
    viewRlDecorate = null;
    viewRlApplyOrGold.setOnClickListener(null);
    viewRlApplyOrGold = null;
    viewRlFoot.setOnClickListener(null);
    viewRlFoot = null;
    viewRlBag.setOnClickListener(null);
    viewRlBag = null;
    viewRlDecorateCenter.setOnClickListener(null);
    viewRlDecorateCenter = null;
    viewLlNoble.setOnClickListener(null);
    viewLlNoble = null;
    viewLlVip.setOnClickListener(null);
    viewLlVip = null;
    viewIvInfoEdit.setOnClickListener(null);
    viewIvInfoEdit = null;
    // The last of the nineteen listener removals. After it, this instance holds no views and no
    // fragment.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
  }
}
