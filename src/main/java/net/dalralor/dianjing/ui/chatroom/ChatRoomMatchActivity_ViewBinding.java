/*
 * Binds the match chat room screen's views to ChatRoomMatchActivity. The constructor looks up each
 * required view by id under a root view, assigns it to the activity's field with a checked cast,
 * and gives the clickable ones a debouncing listener that forwards to the activity's
 * onClick(View). It covers the host queue, match progress and choosing, the love seat, the PK
 * grids, progress bars and weapon dialogs, and the punishment and PK controls. The base binding
 * runs first through super. Every view that gets a listener is also held in a private field, so
 * unbind, called once, can detach the listeners, clear the activity's 42 fields and then release
 * the base binding.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.WeaponPlayView;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.PkProgressView;
import net.dalralor.dianjing.widget.RoundProgressBar;

/**
 * Subclass of the base chat room binding, so constructing it binds the shared chat room views as
 * well, and its unbind ends by releasing them.
 */
public class ChatRoomMatchActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared, which unbind
   * checks before doing anything else.
   */
  private ChatRoomMatchActivity target;

  /**
   * One field for each of the 11 views given a listener. They are kept apart from the activity's
   * fields because unbind nulls those first and still has to reach these views;
   * llChiefLoverClickView has no activity field at all.
   */
  private View tvHostQueueBlueClickView;
  private View tvHostQueueRedClickView;
  private View imWeaponSmallLeftClickView;
  private View imWeaponSmallRightClickView;
  private View llDialogWeaponLeftClickView;
  private View llDialogWeaponRightClickView;
  private View tvPunishmentClickView;
  private View imPkOperationsClickView;
  private View imHowToPkClickView;
  private View llPkViewClickView;
  private View llChiefLoverClickView;

  /**
   * Binds from the window's decor view, which holds the content only once the activity has set its
   * layout; calling this earlier makes the first required lookup throw IllegalStateException.
   */
  @UiThread
  public ChatRoomMatchActivity_ViewBinding(ChatRoomMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups here are required. A missing id throws, and a view of the wrong class makes
   * castView or findRequiredViewAsType throw too, with the quoted field or method description in
   * the message. Binding stops at the first failure, so later fields stay unset.
   */
  @UiThread
  public ChatRoomMatchActivity_ViewBinding(final ChatRoomMatchActivity target, View source) {
    // Java requires this call first; the base class binds its own views from the same root before
    // any match view is touched.
    super(target, source);

    this.target = target;

    // Shared holder for each clickable view: the assignment inside castView lets one lookup feed
    // the activity field, the private ClickView field and setOnClickListener.
    View view;
    // castView wraps findRequiredView here instead of a single findRequiredViewAsType call because
    // both the untyped View, kept for the listener, and the typed TextView, stored on the
    // activity, are needed.
    target.tv_host_queue_blue = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_host_queue_blue, "field 'tv_host_queue_blue' and method 'onClick'"), R.id.tv_host_queue_blue, "field 'tv_host_queue_blue'", TextView.class);
    tvHostQueueBlueClickView = view;
    // The debouncing listener ignores a click made before the previous one is re-enabled on the
    // main thread, so a double tap reaches onClick once. Since every view here forwards to the
    // same target.onClick, that method has to branch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_host_queue_red = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_host_queue_red, "field 'tv_host_queue_red' and method 'onClick'"), R.id.tv_host_queue_red, "field 'tv_host_queue_red'", TextView.class);
    tvHostQueueRedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler, like the host queue labels, match panels, grids, progress
    // views and SVGA players below, are looked up and cast in one call. Nothing is stored here for
    // them, so unbind only nulls their activity fields.
    target.tv_host_queue_1 = Utils.findRequiredViewAsType(source, R.id.tv_host_queue_1, "field 'tv_host_queue_1'", TextView.class);
    target.tv_host_queue_2 = Utils.findRequiredViewAsType(source, R.id.tv_host_queue_2, "field 'tv_host_queue_2'", TextView.class);
    target.ll_match_progress = Utils.findRequiredViewAsType(source, R.id.ll_match_progress, "field 'll_match_progress'", LinearLayout.class);
    target.tv_match_ready = Utils.findRequiredViewAsType(source, R.id.tv_match_ready, "field 'tv_match_ready'", TextView.class);
    target.ll_match_choose = Utils.findRequiredViewAsType(source, R.id.ll_match_choose, "field 'll_match_choose'", LinearLayout.class);
    target.tv_match_choose = Utils.findRequiredViewAsType(source, R.id.tv_match_choose, "field 'tv_match_choose'", TextView.class);
    target.tv_match_choose_time = Utils.findRequiredViewAsType(source, R.id.tv_match_choose_time, "field 'tv_match_choose_time'", TextView.class);
    target.tv_match_announce = Utils.findRequiredViewAsType(source, R.id.tv_match_announce, "field 'tv_match_announce'", TextView.class);
    target.im_head_love = Utils.findRequiredViewAsType(source, R.id.im_head_love, "field 'im_head_love'", ImageView.class);
    target.svga_love_seat = Utils.findRequiredViewAsType(source, R.id.svga_love_seat, "field 'svga_love_seat'", SVGAImageView.class);
    target.tv_love_nickname = Utils.findRequiredViewAsType(source, R.id.tv_love_nickname, "field 'tv_love_nickname'", TextView.class);
    target.ll_pk = Utils.findRequiredViewAsType(source, R.id.ll_pk, "field 'll_pk'", LinearLayout.class);
    target.ll_match = Utils.findRequiredViewAsType(source, R.id.ll_match, "field 'll_match'", LinearLayout.class);
    target.gridView_sequence = Utils.findRequiredViewAsType(source, R.id.gridView_sequence, "field 'gridView_sequence'", LXGridView.class);
    target.gridView_sequence_pk_left = Utils.findRequiredViewAsType(source, R.id.gridView_sequence_pk_left, "field 'gridView_sequence_pk_left'", LXGridView.class);
    target.gridView_sequence_pk_right = Utils.findRequiredViewAsType(source, R.id.gridView_sequence_pk_right, "field 'gridView_sequence_pk_right'", LXGridView.class);
    target.pk_progress = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'pk_progress'", PkProgressView.class);
    target.tv_pk_left = Utils.findRequiredViewAsType(source, R.id.tv_pk_left, "field 'tv_pk_left'", TextView.class);
    target.tv_pk_right = Utils.findRequiredViewAsType(source, R.id.tv_pk_right, "field 'tv_pk_right'", TextView.class);
    target.roundProgressBarLeft = Utils.findRequiredViewAsType(source, R.id.roundProgressBarLeft, "field 'roundProgressBarLeft'", RoundProgressBar.class);
    target.roundProgressBarRight = Utils.findRequiredViewAsType(source, R.id.roundProgressBarRight, "field 'roundProgressBarRight'", RoundProgressBar.class);
    // The two small weapon images and the two weapon dialog layouts are clickable, so each goes
    // through castView and gets its own ClickView field; the level and info labels between them
    // are display-only.
    target.im_weapon_small_left = Utils.castView(view = Utils.findRequiredView(source, R.id.im_weapon_small_left, "field 'im_weapon_small_left' and method 'onClick'"), R.id.im_weapon_small_left, "field 'im_weapon_small_left'", ImageView.class);
    imWeaponSmallLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.im_weapon_small_right = Utils.castView(view = Utils.findRequiredView(source, R.id.im_weapon_small_right, "field 'im_weapon_small_right' and method 'onClick'"), R.id.im_weapon_small_right, "field 'im_weapon_small_right'", ImageView.class);
    imWeaponSmallRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_dialog_weapon_left = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_dialog_weapon_left, "field 'll_dialog_weapon_left' and method 'onClick'"), R.id.ll_dialog_weapon_left, "field 'll_dialog_weapon_left'", LinearLayout.class);
    llDialogWeaponLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_weapon_left_level = Utils.findRequiredViewAsType(source, R.id.tv_weapon_left_level, "field 'tv_weapon_left_level'", TextView.class);
    target.tv_weapon_left_info = Utils.findRequiredViewAsType(source, R.id.tv_weapon_left_info, "field 'tv_weapon_left_info'", TextView.class);
    target.ll_dialog_weapon_right = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_dialog_weapon_right, "field 'll_dialog_weapon_right' and method 'onClick'"), R.id.ll_dialog_weapon_right, "field 'll_dialog_weapon_right'", LinearLayout.class);
    llDialogWeaponRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_weapon_right_level = Utils.findRequiredViewAsType(source, R.id.tv_weapon_right_level, "field 'tv_weapon_right_level'", TextView.class);
    target.tv_weapon_right_info = Utils.findRequiredViewAsType(source, R.id.tv_weapon_right_info, "field 'tv_weapon_right_info'", TextView.class);
    target.svga_weapon_big_left = Utils.findRequiredViewAsType(source, R.id.svga_weapon_big_left, "field 'svga_weapon_big_left'", SVGAImageView.class);
    target.svga_weapon_big_right = Utils.findRequiredViewAsType(source, R.id.svga_weapon_big_right, "field 'svga_weapon_big_right'", SVGAImageView.class);
    target.weapon_play_view = Utils.findRequiredViewAsType(source, R.id.weapon_play_view, "field 'weapon_play_view'", WeaponPlayView.class);
    target.tv_lv_left = Utils.findRequiredViewAsType(source, R.id.tv_lv_left, "field 'tv_lv_left'", TextView.class);
    target.tv_lv_right = Utils.findRequiredViewAsType(source, R.id.tv_lv_right, "field 'tv_lv_right'", TextView.class);
    target.tv_time_game = Utils.findRequiredViewAsType(source, R.id.tv_time_game, "field 'tv_time_game'", TextView.class);
    // tv_punishment is cast to MarqueeTextView, not TextView, so the layout's view with this id
    // must be that class or a subclass of it.
    target.tv_punishment = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_punishment, "field 'tv_punishment' and method 'onClick'"), R.id.tv_punishment, "field 'tv_punishment'", MarqueeTextView.class);
    tvPunishmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.im_pk_operations = Utils.castView(view = Utils.findRequiredView(source, R.id.im_pk_operations, "field 'im_pk_operations' and method 'onClick'"), R.id.im_pk_operations, "field 'im_pk_operations'", ImageView.class);
    imPkOperationsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.im_how_to_pk = Utils.castView(view = Utils.findRequiredView(source, R.id.im_how_to_pk, "field 'im_how_to_pk' and method 'onClick'"), R.id.im_how_to_pk, "field 'im_how_to_pk'", ImageView.class);
    imHowToPkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_pk_turntable = Utils.findRequiredViewAsType(source, R.id.ll_pk_turntable, "field 'll_pk_turntable'", LinearLayout.class);
    // ll_pk_view is both stored on the activity and clickable, while ll_pk_turntable just above is
    // only stored.
    target.ll_pk_view = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_pk_view, "field 'll_pk_view' and method 'onClick'"), R.id.ll_pk_view, "field 'll_pk_view'", LinearLayout.class);
    llPkViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_chief_lover is bound for its click alone: no activity field receives it, so
    // llChiefLoverClickView is the only reference through which unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_chief_lover, "method 'onClick'");
    llChiefLoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It can be called once per binding, since the first
   * call leaves target null and a second call throws.
   */
  @Override
  public void unbind() {
    ChatRoomMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work so a repeated call fails at the check above; the local
    // copy keeps the activity reachable for the nulling below.
    this.target = null;

    // Nulls all 42 activity view fields assigned in the constructor, so the activity no longer
    // references the view tree after unbinding; ll_chief_lover has no field to clear.
    target.tv_host_queue_blue = null;
    target.tv_host_queue_red = null;
    target.tv_host_queue_1 = null;
    target.tv_host_queue_2 = null;
    target.ll_match_progress = null;
    target.tv_match_ready = null;
    target.ll_match_choose = null;
    target.tv_match_choose = null;
    target.tv_match_choose_time = null;
    target.tv_match_announce = null;
    target.im_head_love = null;
    target.svga_love_seat = null;
    target.tv_love_nickname = null;
    target.ll_pk = null;
    target.ll_match = null;
    target.gridView_sequence = null;
    target.gridView_sequence_pk_left = null;
    target.gridView_sequence_pk_right = null;
    target.pk_progress = null;
    target.tv_pk_left = null;
    target.tv_pk_right = null;
    target.roundProgressBarLeft = null;
    target.roundProgressBarRight = null;
    target.im_weapon_small_left = null;
    target.im_weapon_small_right = null;
    target.ll_dialog_weapon_left = null;
    target.tv_weapon_left_level = null;
    target.tv_weapon_left_info = null;
    target.ll_dialog_weapon_right = null;
    target.tv_weapon_right_level = null;
    target.tv_weapon_right_info = null;
    target.svga_weapon_big_left = null;
    target.svga_weapon_big_right = null;
    target.weapon_play_view = null;
    target.tv_lv_left = null;
    target.tv_lv_right = null;
    target.tv_time_game = null;
    target.tv_punishment = null;
    target.im_pk_operations = null;
    target.im_how_to_pk = null;
    target.ll_pk_turntable = null;
    target.ll_pk_view = null;

    // Each of the 11 listeners captures the activity, so it is removed from its view before the
    // ClickView reference is dropped; otherwise a view that outlives the activity would keep it
    // reachable.
    tvHostQueueBlueClickView.setOnClickListener(null);
    tvHostQueueBlueClickView = null;
    tvHostQueueRedClickView.setOnClickListener(null);
    tvHostQueueRedClickView = null;
    imWeaponSmallLeftClickView.setOnClickListener(null);
    imWeaponSmallLeftClickView = null;
    imWeaponSmallRightClickView.setOnClickListener(null);
    imWeaponSmallRightClickView = null;
    llDialogWeaponLeftClickView.setOnClickListener(null);
    llDialogWeaponLeftClickView = null;
    llDialogWeaponRightClickView.setOnClickListener(null);
    llDialogWeaponRightClickView = null;
    tvPunishmentClickView.setOnClickListener(null);
    tvPunishmentClickView = null;
    imPkOperationsClickView.setOnClickListener(null);
    imPkOperationsClickView = null;
    imHowToPkClickView.setOnClickListener(null);
    imHowToPkClickView = null;
    llPkViewClickView.setOnClickListener(null);
    llPkViewClickView = null;
    llChiefLoverClickView.setOnClickListener(null);
    llChiefLoverClickView = null;

    // Called last, so the base binding clears its own views and listeners only after this class
    // has released its own.
    super.unbind();
  }
}
