/*
 * Looks up the four views of MessageNotifySetActivity by id from a root view and stores them in
 * its fields. A view that is missing or of the wrong type makes the lookup fail. unbind clears the
 * fields again and may be called once only.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MessageNotifySetActivity_ViewBinding implements Unbinder {
  private MessageNotifySetActivity target;

  @UiThread
  public MessageNotifySetActivity_ViewBinding(MessageNotifySetActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNotifySetActivity_ViewBinding(MessageNotifySetActivity target, View source) {
    this.target = target;

    target.im_switch_phone = Utils.findRequiredViewAsType(source, R.id.im_switch_phone, "field 'im_switch_phone'", ImageView.class);
    target.im_switch_sms = Utils.findRequiredViewAsType(source, R.id.im_switch_sms, "field 'im_switch_sms'", ImageView.class);
    target.im_switch_voice = Utils.findRequiredViewAsType(source, R.id.im_switch_voice, "field 'im_switch_voice'", ImageView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifySetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_switch_phone = null;
    target.im_switch_sms = null;
    target.im_switch_voice = null;
    target.tv_mobile = null;
  }
}
