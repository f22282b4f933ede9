/*
 * Binds views from the RoomEditorActivity layout into the activity's fields and sends their clicks
 * to its onClick, and unbind undoes both. The constructor looks up each required id under the
 * given root view. It casts the views that have a matching field in the activity. It keeps every
 * clickable view in a private field so that unbind can detach its listener. Each listener forwards
 * to target.onClick(v), so the activity tells the click sources apart by the id of v.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class RoomEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private RoomEditorActivity target;

  /**
   * The clickable views are held here only so that unbind can remove their listeners.
   */
  private View viewIvLockupOpen;

  private View viewIvLockupClose;

  private View viewLlRoomPassword;

  private View viewLlMatchType;

  private View viewBtnLeft;

  private View viewLlRoomTitle;

  private View viewLlRoomAnnounce;

  private View viewLlRoomWelcome;

  private View viewBtnSure;

  @UiThread
  public RoomEditorActivity_ViewBinding(RoomEditorActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // hierarchy; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomEditorActivity_ViewBinding(final RoomEditorActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", TextView.class);
    target.tv_room_announce = Utils.findRequiredViewAsType(source, R.id.tv_room_announce, "field 'tv_room_announce'", TextView.class);
    target.tv_room_welcome = Utils.findRequiredViewAsType(source, R.id.tv_room_welcome, "field 'tv_room_welcome'", TextView.class);
    // A view that needs both a field and a click handler is found once untyped, then cast, so the
    // same instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_lockup_open, "field 'iv_lockup_open' and method 'onClick'");
    target.iv_lockup_open = Utils.castView(view, R.id.iv_lockup_open, "field 'iv_lockup_open'", ImageView.class);
    viewIvLockupOpen = view;
    // Butter Knife's debouncing listener ignores further clicks until the pending one is
    // re-enabled on the main thread, so a rapid double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lockup_close, "field 'iv_lockup_close' and method 'onClick'");
    target.iv_lockup_close = Utils.castView(view, R.id.iv_lockup_close, "field 'iv_lockup_close'", ImageView.class);
    viewIvLockupClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_password, "field 'll_room_password' and method 'onClick'");
    target.ll_room_password = Utils.castView(view, R.id.ll_room_password, "field 'll_room_password'", LinearLayout.class);
    viewLlRoomPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_room_password = Utils.findRequiredViewAsType(source, R.id.tv_room_password, "field 'tv_room_password'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_match_type, "field 'll_match_type' and method 'onClick'");
    target.ll_match_type = Utils.castView(view, R.id.ll_match_type, "field 'll_match_type'", LinearLayout.class);
    viewLlMatchType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_match_type = Utils.findRequiredViewAsType(source, R.id.tv_match_type, "field 'tv_match_type'", TextView.class);
    // The activity has no field for this view or the three that follow, so only a listener is
    // attached and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_title, "method 'onClick'");
    viewLlRoomTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_announce, "method 'onClick'");
    viewLlRoomAnnounce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_welcome, "method 'onClick'");
    viewLlRoomWelcome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    viewBtnSure = view;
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
    RoomEditorActivity target = this.target;
    // A second call fails here instead of passing silently, because the view fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases its references to the bound views.
    target.tv_room_title = null;
    target.tv_room_announce = null;
    target.tv_room_welcome = null;
    target.iv_lockup_open = null;
    target.iv_lockup_close = null;
    target.ll_room_password = null;
    target.tv_room_password = null;
    target.ll_match_type = null;
    target.tv_match_type = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // references the activity.
    viewIvLockupOpen.setOnClickListener(null);
    viewIvLockupOpen = null;
    viewIvLockupClose.setOnClickListener(null);
    viewIvLockupClose = null;
    viewLlRoomPassword.setOnClickListener(null);
    viewLlRoomPassword = null;
    viewLlMatchType.setOnClickListener(null);
    viewLlMatchType = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewLlRoomTitle.setOnClickListener(null);
    viewLlRoomTitle = null;
    viewLlRoomAnnounce.setOnClickListener(null);
    viewLlRoomAnnounce = null;
    viewLlRoomWelcome.setOnClickListener(null);
    viewLlRoomWelcome = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
