/*
 * Binds MessageImSetActivity's two switch images by id and routes clicks on both to its onClick
 * through ButterKnife's debouncing listener. The views are also kept here so unbind can detach
 * their listeners; after that, the activity fields and the stored views are nulled.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MessageImSetActivity_ViewBinding implements Unbinder {
  private MessageImSetActivity target;

  /**
   * Held only so unbind can remove the click listener attached below.
   */
  private View viewSwitchStranger;

  private View viewSwitchChat;

  @UiThread
  public MessageImSetActivity_ViewBinding(MessageImSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageImSetActivity_ViewBinding(final MessageImSetActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are split because the same view serves as both field and click
    // source. A missing id or wrong type throws.
    view = Utils.findRequiredView(source, R.id.iv_switch_stranger, "field 'iv_switch_stranger' and method 'onClick'");
    target.iv_switch_stranger = Utils.castView(view, R.id.iv_switch_stranger, "field 'iv_switch_stranger'", ImageView.class);
    viewSwitchStranger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_chat, "field 'iv_switch_chat' and method 'onClick'");
    target.iv_switch_chat = Utils.castView(view, R.id.iv_switch_chat, "field 'iv_switch_chat'", ImageView.class);
    viewSwitchChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageImSetActivity target = this.target;
    // A second unbind throws. The listeners are removed after the activity fields are cleared,
    // which works because the view references are kept separately here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_switch_stranger = null;
    target.iv_switch_chat = null;

    viewSwitchStranger.setOnClickListener(null);
    viewSwitchStranger = null;
    viewSwitchChat.setOnClickListener(null);
    viewSwitchChat = null;
  }
}
