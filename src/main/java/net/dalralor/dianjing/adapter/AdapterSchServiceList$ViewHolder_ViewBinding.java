/*
 * Looks up the nine child views of a service search row and assigns them to
 * AdapterSchServiceList.ViewHolder. This covers both the one-line title and the feature block with
 * its image, title, sex/age, nickname and price. unbind drops the binding and nulls the same nine
 * fields, so the holder must not be used for display afterwards.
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

public class AdapterSchServiceList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSchServiceList.ViewHolder target;

  @UiThread
  public AdapterSchServiceList$ViewHolder_ViewBinding(AdapterSchServiceList.ViewHolder target,
      View source) {
    // The target is kept so that unbind can later null the same fields.
    this.target = target;

    // Every lookup is required. If the inflated row lacks any of these ids, even one that only the
    // feature layout uses, construction throws and the holder never becomes usable.
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.ll_feature = Utils.findRequiredViewAsType(source, R.id.ll_feature, "field 'll_feature'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.im_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSchServiceList.ViewHolder target = this.target;
    // A repeated unbind finds target null and throws IllegalStateException instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.tv_title1 = null;
    target.ll_feature = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.tv_nickname = null;
    target.tv_price = null;
  }
}
