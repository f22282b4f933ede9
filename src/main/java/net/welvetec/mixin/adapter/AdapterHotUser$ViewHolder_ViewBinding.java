/*
 * Binds and clears the two TextView fields of AdapterHotUser.ViewHolder for one row view; unbind()
 * nulls them and throws if called a second time.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterHotUser$ViewHolder_ViewBinding implements Unbinder {
  private AdapterHotUser.ViewHolder target;

  @UiThread
  public AdapterHotUser$ViewHolder_ViewBinding(AdapterHotUser.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing under the source view or is not a
    // TextView, naming the field in its message.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterHotUser.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_topic_title = null;
  }
}
