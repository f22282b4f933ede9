/*
 * Binds the game chat room activity's layout views to the activity's fields and sends their clicks
 * to the activity's onClick method. The constructor first lets the base binding attach the shared
 * views. It then looks up each view in this screen's layout by id and checks its type. Clickable
 * views get a debounced listener, and their View is also kept in a field here. unbind reverses all
 * of this once: it clears the activity's fields, removes every listener it added, and then lets
 * the base class clear its own bindings.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.MarqueeTextView;

public class ChatRoomGameActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; a null value means the bindings are already cleared,
   * and unbind checks this to refuse a second call.
   */
  private ChatRoomGameActivity target;

  /**
   * Kept only for views that got a click listener, so unbind can detach it; tvChannelView is the
   * one entry whose view has no matching field on the activity.
   */
  private View tvHostQueueGameView;
  private View tvHowGameView;
  private View tvSummonView;
  private View imMoreCarSequenceView;
  private View tvDriveCurCarView;
  private View tvJoinCurCarView;
  private View tvQuitCurCarView;
  private View tvDismissCurCarView;
  private View imShowCarView;
  private View llCreateCarTopView;
  private View llCreateCarBottomView;
  private View tvChannelView;

  @UiThread
  public ChatRoomGameActivity_ViewBinding(ChatRoomGameActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomGameActivity_ViewBinding(final ChatRoomGameActivity target, View source) {
    // Binds the base activity's views first, so a missing base view throws before any field of
    // this screen is set.
    super(target, source);

    this.target = target;

    // One scratch reference is reused for each clickable view: it is looked up, cast into the
    // activity field, and remembered for unbind.
    View view;
    // The description string is only used in the exception thrown when no view with this id exists
    // in the source hierarchy.
    view = Utils.findRequiredView(source, R.id.tv_host_queue_game, "field 'tv_host_queue_game' and method 'onClick'");
    // Throws if the view found for this id is not a TextView, so the layout and the field type
    // must agree.
    target.tv_host_queue_game = Utils.castView(view, R.id.tv_host_queue_game, "field 'tv_host_queue_game'", TextView.class);
    tvHostQueueGameView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier click from
    // any debounced view is still pending on the main thread, which blocks double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same onClick, so the activity must tell them apart,
        // for example by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_how_game, "field 'tv_how_game' and method 'onClick'");
    target.tv_how_game = Utils.castView(view, R.id.tv_how_game, "field 'tv_how_game'", TextView.class);
    tvHowGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_summon, "field 'tv_summon' and method 'onClick'");
    target.tv_summon = Utils.castView(view, R.id.tv_summon, "field 'tv_summon'", TextView.class);
    tvSummonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and type-checked in one call, and no View
    // reference is kept for them here.
    target.gridView_car_sequence = Utils.findRequiredViewAsType(source, R.id.gridView_car_sequence, "field 'gridView_car_sequence'", LXGridView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.tv_car_title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tv_car_title'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.im_more_car_sequence, "field 'im_more_car_sequence' and method 'onClick'");
    target.im_more_car_sequence = Utils.castView(view, R.id.im_more_car_sequence, "field 'im_more_car_sequence'", ImageView.class);
    imMoreCarSequenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drive_cur_car, "field 'tv_drive_cur_car' and method 'onClick'");
    target.tv_drive_cur_car = Utils.castView(view, R.id.tv_drive_cur_car, "field 'tv_drive_cur_car'", TextView.class);
    tvDriveCurCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_cur_car, "field 'tv_join_cur_car' and method 'onClick'");
    target.tv_join_cur_car = Utils.castView(view, R.id.tv_join_cur_car, "field 'tv_join_cur_car'", TextView.class);
    tvJoinCurCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_cur_car, "field 'tv_quit_cur_car' and method 'onClick'");
    target.tv_quit_cur_car = Utils.castView(view, R.id.tv_quit_cur_car, "field 'tv_quit_cur_car'", TextView.class);
    tvQuitCurCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dismiss_cur_car, "field 'tv_dismiss_cur_car' and method 'onClick'");
    target.tv_dismiss_cur_car = Utils.castView(view, R.id.tv_dismiss_cur_car, "field 'tv_dismiss_cur_car'", TextView.class);
    tvDismissCurCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_car_list = Utils.findRequiredViewAsType(source, R.id.ll_car_list, "field 'll_car_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_show_car, "field 'im_show_car' and method 'onClick'");
    target.im_show_car = Utils.castView(view, R.id.im_show_car, "field 'im_show_car'", ImageView.class);
    imShowCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView_car = Utils.findRequiredViewAsType(source, R.id.listView_car, "field 'listView_car'", ListView.class);
    target.recyclerView_car_tab = Utils.findRequiredViewAsType(source, R.id.recyclerView_car_tab, "field 'recyclerView_car_tab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_create_car_top, "field 'll_create_car_top' and method 'onClick'");
    target.ll_create_car_top = Utils.castView(view, R.id.ll_create_car_top, "field 'll_create_car_top'", LinearLayout.class);
    llCreateCarTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_car_bottom, "field 'll_create_car_bottom' and method 'onClick'");
    target.ll_create_car_bottom = Utils.castView(view, R.id.ll_create_car_bottom, "field 'll_create_car_bottom'", LinearLayout.class);
    llCreateCarBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_sequence_placeholder = Utils.findRequiredViewAsType(source, R.id.ll_sequence_placeholder, "field 'll_sequence_placeholder'", LinearLayout.class);
    // tv_channel is bound only for its click, with no field on the activity, so this stored
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_channel, "method 'onClick'");
    tvChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomGameActivity target = this.target;
    // Guards against unbinding twice; the target is then nulled before anything else is cleared,
    // so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view hierarchy, so code that runs
    // later must not use these views.
    target.tv_host_queue_game = null;
    target.tv_how_game = null;
    target.tv_summon = null;
    target.gridView_car_sequence = null;
    target.tv_car_num = null;
    target.tv_car_title = null;
    target.im_more_car_sequence = null;
    target.tv_drive_cur_car = null;
    target.tv_join_cur_car = null;
    target.tv_quit_cur_car = null;
    target.tv_dismiss_cur_car = null;
    target.ll_car_list = null;
    target.im_show_car = null;
    target.listView_car = null;
    target.recyclerView_car_tab = null;
    target.ll_create_car_top = null;
    target.ll_create_car_bottom = null;
    target.ll_sequence_placeholder = null;

    // Each listener captures the activity through the final target parameter, so the listener is
    // removed as well as the stored reference.
    tvHostQueueGameView.setOnClickListener(null);
    tvHostQueueGameView = null;
    tvHowGameView.setOnClickListener(null);
    tvHowGameView = null;
    tvSummonView.setOnClickListener(null);
    tvSummonView = null;
    imMoreCarSequenceView.setOnClickListener(null);
    imMoreCarSequenceView = null;
    tvDriveCurCarView.setOnClickListener(null);
    tvDriveCurCarView = null;
    tvJoinCurCarView.setOnClickListener(null);
    tvJoinCurCarView = null;
    tvQuitCurCarView.setOnClickListener(null);
    tvQuitCurCarView = null;
    tvDismissCurCarView.setOnClickListener(null);
    tvDismissCurCarView = null;
    imShowCarView.setOnClickListener(null);
    imShowCarView = null;
    llCreateCarTopView.setOnClickListener(null);
    llCreateCarTopView = null;
    llCreateCarBottomView.setOnClickListener(null);
    llCreateCarBottomView = null;
    tvChannelView.setOnClickListener(null);
    tvChannelView = null;

    // The base class is unbound last, so its views stay bound while this class clears its own.
    super.unbind();
  }
}
