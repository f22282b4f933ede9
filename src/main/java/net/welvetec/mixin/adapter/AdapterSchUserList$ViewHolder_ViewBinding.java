/*
 * Binds each view field of the search-result row holder to its child view in an inflated row, and
 * clears those fields again on unbind. The constructor looks up every id under the source view and
 * fails if a view is missing or has the wrong type. unbind works once: it nulls the target
 * reference first, so a second call throws.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class AdapterSchUserList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private AdapterSchUserList.ViewHolder target;

  @UiThread
  public AdapterSchUserList$ViewHolder_ViewBinding(AdapterSchUserList.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSchUserList.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.fl_badge = null;
  }
}
