/*
 * Binds the match and PK chat room activity's layout views to the activity's fields, and routes
 * clicks on a subset of them to the activity's onClick method. The base binding runs first and
 * attaches the shared chat room views. The rest of the constructor finds each required view by id
 * and casts it to the field's declared type, including custom classes such as LXGridView,
 * PkProgressView, RoundProgressBar, WeaponPlayView, MarqueeTextView and SVGAImageView. It throws
 * at once if an id is missing or a type differs. Clickable views get a debounced listener, and
 * their View is also stored here so unbind can detach it. unbind may run once: it nulls the
 * activity's fields, removes every listener, and then calls the base unbind.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.WeaponPlayView;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.PkProgressView;
import net.welvetec.mixin.widget.RoundProgressBar;

public class ChatRoomMatchActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  /**
   * The bound activity, or null after unbind; this field is what makes a second unbind call throw
   * instead of clearing things twice.
   */
  private ChatRoomMatchActivity target;

  /**
   * The stored clickable views are separate from the activity's typed fields because unbind needs
   * them to detach listeners after those fields have been nulled.
   */
  private View tvHostQueueBlueView;
  private View tvHostQueueRedView;
  private View imWeaponSmallLeftView;
  private View imWeaponSmallRightView;
  private View llDialogWeaponLeftView;
  private View llDialogWeaponRightView;
  private View tvPunishmentView;
  private View imPkOperationsView;
  private View imHowToPkView;
  private View llPkViewView;
  private View llChiefLoverView;

  @UiThread
  public ChatRoomMatchActivity_ViewBinding(ChatRoomMatchActivity target) {
    // The decor view is the search root, so setContentView must already have run; otherwise the
    // base or local required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomMatchActivity_ViewBinding(final ChatRoomMatchActivity target, View source) {
    // The superclass binding runs before this screen's fields, so the shared views are bound even
    // if a later local lookup throws.
    super(target, source);

    this.target = target;

    // Reused for each clickable view, which is looked up once, cast into the activity field,
    // stored for unbind, and given a listener.
    View view;
    // If this id is not in the layout, the lookup throws, and the description text appears in the
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_host_queue_blue, "field 'tv_host_queue_blue' and method 'onClick'");
    target.tv_host_queue_blue = Utils.castView(view, R.id.tv_host_queue_blue, "field 'tv_host_queue_blue'", TextView.class);
    tvHostQueueBlueView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending on the main thread, across all views that use this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven clickable views call the same activity method, so onClick must branch on the
        // clicked view, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_host_queue_red, "field 'tv_host_queue_red' and method 'onClick'");
    target.tv_host_queue_red = Utils.castView(view, R.id.tv_host_queue_red, "field 'tv_host_queue_red'", TextView.class);
    tvHostQueueRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are looked up and cast in one step, and no View reference is kept because
    // they have no listener to remove.
    target.tv_host_queue_1 = Utils.findRequiredViewAsType(source, R.id.tv_host_queue_1, "field 'tv_host_queue_1'", TextView.class);
    target.tv_host_queue_2 = Utils.findRequiredViewAsType(source, R.id.tv_host_queue_2, "field 'tv_host_queue_2'", TextView.class);
    target.ll_match_progress = Utils.findRequiredViewAsType(source, R.id.ll_match_progress, "field 'll_match_progress'", RelativeLayout.class);
    target.tv_match_ready = Utils.findRequiredViewAsType(source, R.id.tv_match_ready, "field 'tv_match_ready'", TextView.class);
    target.ll_match_choose = Utils.findRequiredViewAsType(source, R.id.ll_match_choose, "field 'll_match_choose'", LinearLayout.class);
    target.iv_match_status = Utils.findRequiredViewAsType(source, R.id.iv_match_status, "field 'iv_match_status'", ImageView.class);
    target.tv_match_choose = Utils.findRequiredViewAsType(source, R.id.tv_match_choose, "field 'tv_match_choose'", TextView.class);
    target.tv_match_choose_time = Utils.findRequiredViewAsType(source, R.id.tv_match_choose_time, "field 'tv_match_choose_time'", TextView.class);
    target.tv_match_announce = Utils.findRequiredViewAsType(source, R.id.tv_match_announce, "field 'tv_match_announce'", TextView.class);
    target.im_head_love = Utils.findRequiredViewAsType(source, R.id.im_head_love, "field 'im_head_love'", ImageView.class);
    target.svga_love_seat = Utils.findRequiredViewAsType(source, R.id.svga_love_seat, "field 'svga_love_seat'", SVGAImageView.class);
    target.tv_love_nickname = Utils.findRequiredViewAsType(source, R.id.tv_love_nickname, "field 'tv_love_nickname'", TextView.class);
    target.ll_pk = Utils.findRequiredViewAsType(source, R.id.ll_pk, "field 'll_pk'", LinearLayout.class);
    target.ll_match = Utils.findRequiredViewAsType(source, R.id.ll_match, "field 'll_match'", LinearLayout.class);
    // The layout must declare these ids as LXGridView, or the type check throws a
    // ClassCastException-style failure for the field.
    target.gridView_sequence = Utils.findRequiredViewAsType(source, R.id.gridView_sequence, "field 'gridView_sequence'", LXGridView.class);
    target.gridView_sequence_pk_left = Utils.findRequiredViewAsType(source, R.id.gridView_sequence_pk_left, "field 'gridView_sequence_pk_left'", LXGridView.class);
    target.gridView_sequence_pk_right = Utils.findRequiredViewAsType(source, R.id.gridView_sequence_pk_right, "field 'gridView_sequence_pk_right'", LXGridView.class);
    target.pk_progress = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'pk_progress'", PkProgressView.class);
    target.tv_pk_left = Utils.findRequiredViewAsType(source, R.id.tv_pk_left, "field 'tv_pk_left'", TextView.class);
    target.tv_pk_right = Utils.findRequiredViewAsType(source, R.id.tv_pk_right, "field 'tv_pk_right'", TextView.class);
    target.roundProgressBarLeft = Utils.findRequiredViewAsType(source, R.id.roundProgressBarLeft, "field 'roundProgressBarLeft'", RoundProgressBar.class);
    target.roundProgressBarRight = Utils.findRequiredViewAsType(source, R.id.roundProgressBarRight, "field 'roundProgressBarRight'", RoundProgressBar.class);
    // Each weapon view has a left and a right twin bound the same way; both sides share onClick,
    // so the handler must distinguish them by the view it receives.
    view = Utils.findRequiredView(source, R.id.im_weapon_small_left, "field 'im_weapon_small_left' and method 'onClick'");
    target.im_weapon_small_left = Utils.castView(view, R.id.im_weapon_small_left, "field 'im_weapon_small_left'", ImageView.class);
    imWeaponSmallLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_weapon_small_right, "field 'im_weapon_small_right' and method 'onClick'");
    target.im_weapon_small_right = Utils.castView(view, R.id.im_weapon_small_right, "field 'im_weapon_small_right'", ImageView.class);
    imWeaponSmallRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dialog_weapon_left, "field 'll_dialog_weapon_left' and method 'onClick'");
    target.ll_dialog_weapon_left = Utils.castView(view, R.id.ll_dialog_weapon_left, "field 'll_dialog_weapon_left'", LinearLayout.class);
    llDialogWeaponLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_weapon_left_level = Utils.findRequiredViewAsType(source, R.id.tv_weapon_left_level, "field 'tv_weapon_left_level'", TextView.class);
    target.tv_weapon_left_info = Utils.findRequiredViewAsType(source, R.id.tv_weapon_left_info, "field 'tv_weapon_left_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dialog_weapon_right, "field 'll_dialog_weapon_right' and method 'onClick'");
    target.ll_dialog_weapon_right = Utils.castView(view, R.id.ll_dialog_weapon_right, "field 'll_dialog_weapon_right'", LinearLayout.class);
    llDialogWeaponRightView = view;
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
    // WeaponPlayView comes from the utils package rather than widget, but it is bound exactly like
    // the other custom views.
    target.weapon_play_view = Utils.findRequiredViewAsType(source, R.id.weapon_play_view, "field 'weapon_play_view'", WeaponPlayView.class);
    target.tv_lv_left = Utils.findRequiredViewAsType(source, R.id.tv_lv_left, "field 'tv_lv_left'", TextView.class);
    target.tv_lv_right = Utils.findRequiredViewAsType(source, R.id.tv_lv_right, "field 'tv_lv_right'", TextView.class);
    target.tv_time_game = Utils.findRequiredViewAsType(source, R.id.tv_time_game, "field 'tv_time_game'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_punishment, "field 'tv_punishment' and method 'onClick'");
    // The type check here is MarqueeTextView, not plain TextView, so the layout must use that
    // class for tv_punishment.
    target.tv_punishment = Utils.castView(view, R.id.tv_punishment, "field 'tv_punishment'", MarqueeTextView.class);
    tvPunishmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_pk_operations, "field 'im_pk_operations' and method 'onClick'");
    target.im_pk_operations = Utils.castView(view, R.id.im_pk_operations, "field 'im_pk_operations'", ImageView.class);
    imPkOperationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_how_to_pk, "field 'im_how_to_pk' and method 'onClick'");
    target.im_how_to_pk = Utils.castView(view, R.id.im_how_to_pk, "field 'im_how_to_pk'", ImageView.class);
    imHowToPkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_pk_turntable = Utils.findRequiredViewAsType(source, R.id.ll_pk_turntable, "field 'll_pk_turntable'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pk_view, "field 'll_pk_view' and method 'onClick'");
    target.ll_pk_view = Utils.castView(view, R.id.ll_pk_view, "field 'll_pk_view'", LinearLayout.class);
    llPkViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_chief_lover is bound only for its click and has no activity field, so only the stored
    // reference lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_chief_lover, "method 'onClick'");
    llChiefLoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomMatchActivity target = this.target;
    // The null check comes before any change and the target is nulled right after it, so calling
    // unbind twice throws and clears nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field this class set, 43 in all, so the activity stops holding the
    // views once unbound; later code must not touch these fields.
    target.tv_host_queue_blue = null;
    target.tv_host_queue_red = null;
    target.tv_host_queue_1 = null;
    target.tv_host_queue_2 = null;
    target.ll_match_progress = null;
    target.tv_match_ready = null;
    target.ll_match_choose = null;
    target.iv_match_status = null;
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

    // The anonymous listeners hold the activity through the captured target, so each one is
    // removed from its view before the view reference is dropped.
    tvHostQueueBlueView.setOnClickListener(null);
    tvHostQueueBlueView = null;
    tvHostQueueRedView.setOnClickListener(null);
    tvHostQueueRedView = null;
    imWeaponSmallLeftView.setOnClickListener(null);
    imWeaponSmallLeftView = null;
    imWeaponSmallRightView.setOnClickListener(null);
    imWeaponSmallRightView = null;
    llDialogWeaponLeftView.setOnClickListener(null);
    llDialogWeaponLeftView = null;
    llDialogWeaponRightView.setOnClickListener(null);
    llDialogWeaponRightView = null;
    tvPunishmentView.setOnClickListener(null);
    tvPunishmentView = null;
    imPkOperationsView.setOnClickListener(null);
    imPkOperationsView = null;
    imHowToPkView.setOnClickListener(null);
    imHowToPkView = null;
    llPkViewView.setOnClickListener(null);
    llPkViewView = null;
    llChiefLoverView.setOnClickListener(null);
    llChiefLoverView = null;

    // The superclass clears the shared chat room bindings last, after this screen's own fields and
    // listeners are gone.
    super.unbind();
  }
}
