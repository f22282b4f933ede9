/*
 * Assigns the seven child views of a user search row, including the TagFlowLayout badge strip, to
 * AdapterSchUserList.ViewHolder, and nulls them all in unbind. Construction must finish before the
 * holder's views are used.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class AdapterSchUserList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSchUserList.ViewHolder target;

  @UiThread
  public AdapterSchUserList$ViewHolder_ViewBinding(AdapterSchUserList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different class,
    // naming the field in the message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.im_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    // The found view must be a TagFlowLayout; a plain layout under this id fails the type check.
    target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSchUserList.ViewHolder target = this.target;
    // Guards against unbinding twice: the first call clears target, and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.fl_badge = null;
  }
}
