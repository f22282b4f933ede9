/*
 * Binds the four views that MessageNotifySetActivity reads to its fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required,
 * so a layout without one of these ids fails at bind time with an exception naming the field. No
 * click listeners are attached here.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class MessageNotifySetActivity_ViewBinding implements Unbinder {
  private MessageNotifySetActivity target;

  @UiThread
  public MessageNotifySetActivity_ViewBinding(MessageNotifySetActivity target) {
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
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_switch_phone = null;
    target.im_switch_sms = null;
    target.im_switch_voice = null;
    target.tv_mobile = null;
  }
}
