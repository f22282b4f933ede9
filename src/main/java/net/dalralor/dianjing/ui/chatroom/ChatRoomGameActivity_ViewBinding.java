/*
 * Binds the game chat room screen's views to ChatRoomGameActivity. The constructor looks up each
 * required view by id under a root view and stores it in the activity's field. For the clickable
 * views it also attaches a debouncing listener that forwards every click to the activity's single
 * onClick(View). The base class binding runs first through super, so its fields are set before
 * these. Each clickable view is also kept in a private field here, so unbind, called once, can
 * detach its listener, clear the activity's fields and then release the base binding.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;

/**
 * Extends the base chat room binding, so constructing this class also binds the shared chat room
 * views through the superclass constructor, and its unbind ends by releasing them.
 */
public class ChatRoomGameActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind, which sets it to null; a null value is what marks the
   * bindings as already cleared.
   */
  private ChatRoomGameActivity target;

  /**
   * Click targets are kept apart from the activity's fields because unbind nulls those fields
   * first and still needs these references to remove listeners; tvChannelClickView has no activity
   * field at all.
   */
  private View tvHostQueueGameClickView;
  private View tvHowGameClickView;
  private View tvSummonClickView;
  private View imMoreCarSequenceClickView;
  private View tvDriveCurCarClickView;
  private View tvJoinCurCarClickView;
  private View tvQuitCurCarClickView;
  private View tvDismissCurCarClickView;
  private View imShowCarClickView;
  private View llCreateCarTopClickView;
  private View llCreateCarBottomClickView;
  private View tvChannelClickView;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set, or
   * the first required lookup fails with IllegalStateException.
   */
  @UiThread
  public ChatRoomGameActivity_ViewBinding(ChatRoomGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Every lookup is required, so if the layout lacks one of these
   * ids, or holds a view of the wrong type under it, binding stops with an exception whose message
   * carries the quoted field or method description.
   */
  @UiThread
  public ChatRoomGameActivity_ViewBinding(final ChatRoomGameActivity target, View source) {
    // Java requires this call first, and it binds the base class's views from the same root before
    // any game view below.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it is assigned inside the castView call, so the same object
    // is stored in the activity field, saved in a ClickView field and given a listener.
    View view;
    target.tv_host_queue_game = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_host_queue_game, "field 'tv_host_queue_game' and method 'onClick'"), R.id.tv_host_queue_game, "field 'tv_host_queue_game'", TextView.class);
    tvHostQueueGameClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // re-enabled on the main thread, so a quick double tap calls onClick once. Every listener in
    // this constructor forwards to the same onClick, which therefore has to tell views apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_how_game = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_how_game, "field 'tv_how_game' and method 'onClick'"), R.id.tv_how_game, "field 'tv_how_game'", TextView.class);
    tvHowGameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_summon = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_summon, "field 'tv_summon' and method 'onClick'"), R.id.tv_summon, "field 'tv_summon'", TextView.class);
    tvSummonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and type-checked in one call; no listener is
    // attached and no ClickView field is kept for them.
    target.gridView_car_sequence = Utils.findRequiredViewAsType(source, R.id.gridView_car_sequence, "field 'gridView_car_sequence'", LXGridView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.tv_car_title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tv_car_title'", MarqueeTextView.class);
    target.im_more_car_sequence = Utils.castView(view = Utils.findRequiredView(source, R.id.im_more_car_sequence, "field 'im_more_car_sequence' and method 'onClick'"), R.id.im_more_car_sequence, "field 'im_more_car_sequence'", ImageView.class);
    imMoreCarSequenceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_drive_cur_car = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_drive_cur_car, "field 'tv_drive_cur_car' and method 'onClick'"), R.id.tv_drive_cur_car, "field 'tv_drive_cur_car'", TextView.class);
    tvDriveCurCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_join_cur_car = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_join_cur_car, "field 'tv_join_cur_car' and method 'onClick'"), R.id.tv_join_cur_car, "field 'tv_join_cur_car'", TextView.class);
    tvJoinCurCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_quit_cur_car = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_quit_cur_car, "field 'tv_quit_cur_car' and method 'onClick'"), R.id.tv_quit_cur_car, "field 'tv_quit_cur_car'", TextView.class);
    tvQuitCurCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_dismiss_cur_car = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_dismiss_cur_car, "field 'tv_dismiss_cur_car' and method 'onClick'"), R.id.tv_dismiss_cur_car, "field 'tv_dismiss_cur_car'", TextView.class);
    tvDismissCurCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_car_list = Utils.findRequiredViewAsType(source, R.id.ll_car_list, "field 'll_car_list'", LinearLayout.class);
    target.im_show_car = Utils.castView(view = Utils.findRequiredView(source, R.id.im_show_car, "field 'im_show_car' and method 'onClick'"), R.id.im_show_car, "field 'im_show_car'", ImageView.class);
    imShowCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView_car = Utils.findRequiredViewAsType(source, R.id.listView_car, "field 'listView_car'", ListView.class);
    target.recyclerView_car_tab = Utils.findRequiredViewAsType(source, R.id.recyclerView_car_tab, "field 'recyclerView_car_tab'", RecyclerView.class);
    // The top and bottom create layouts are separate views with separate listeners; onClick
    // receives whichever one was tapped and can tell them apart only by id.
    target.ll_create_car_top = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_create_car_top, "field 'll_create_car_top' and method 'onClick'"), R.id.ll_create_car_top, "field 'll_create_car_top'", LinearLayout.class);
    llCreateCarTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_create_car_bottom = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_create_car_bottom, "field 'll_create_car_bottom' and method 'onClick'"), R.id.ll_create_car_bottom, "field 'll_create_car_bottom'", LinearLayout.class);
    llCreateCarBottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_sequence_placeholder = Utils.findRequiredViewAsType(source, R.id.ll_sequence_placeholder, "field 'll_sequence_placeholder'", LinearLayout.class);
    // tv_channel is bound for its click only: no activity field receives it, so this private field
    // is the only reference through which unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_channel, "method 'onClick'");
    tvChannelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Callable once per binding: a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    ChatRoomGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared at once so that any later unbind hits the check above; the local copy keeps the
    // activity reachable for the rest of this method.
    this.target = null;

    // Nulls all 18 view fields set in the constructor, so the activity no longer holds the view
    // tree after unbinding.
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

    // Each of the 12 anonymous listeners captures the activity, so it is removed from its view
    // before the reference here is cleared.
    tvHostQueueGameClickView.setOnClickListener(null);
    tvHostQueueGameClickView = null;
    tvHowGameClickView.setOnClickListener(null);
    tvHowGameClickView = null;
    tvSummonClickView.setOnClickListener(null);
    tvSummonClickView = null;
    imMoreCarSequenceClickView.setOnClickListener(null);
    imMoreCarSequenceClickView = null;
    tvDriveCurCarClickView.setOnClickListener(null);
    tvDriveCurCarClickView = null;
    tvJoinCurCarClickView.setOnClickListener(null);
    tvJoinCurCarClickView = null;
    tvQuitCurCarClickView.setOnClickListener(null);
    tvQuitCurCarClickView = null;
    tvDismissCurCarClickView.setOnClickListener(null);
    tvDismissCurCarClickView = null;
    imShowCarClickView.setOnClickListener(null);
    imShowCarClickView = null;
    llCreateCarTopClickView.setOnClickListener(null);
    llCreateCarTopClickView = null;
    llCreateCarBottomClickView.setOnClickListener(null);
    llCreateCarBottomClickView = null;
    tvChannelClickView.setOnClickListener(null);
    tvChannelClickView = null;

    // Runs last, after this class's own state is cleared, so the base binding releases its views
    // and listeners once the subclass is done.
    super.unbind();
  }
}
