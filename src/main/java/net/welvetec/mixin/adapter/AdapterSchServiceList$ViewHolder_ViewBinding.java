/*
 * Binds the nine view fields of AdapterSchServiceList.ViewHolder to the views of one service
 * search row, covering both the single-title layout and the feature block with sex, age, nickname
 * and price. Each id is looked up under source and must exist with the declared widget type.
 * unbind nulls every field and clears the target, so it can run only once per binding.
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

public class AdapterSchServiceList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSchServiceList.ViewHolder target;

  @UiThread
  public AdapterSchServiceList$ViewHolder_ViewBinding(AdapterSchServiceList.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    // ll_feature contains the feature-only views that the adapter shows or hides as a group.
    target.ll_feature = Utils.findRequiredViewAsType(source, R.id.ll_feature, "field 'll_feature'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSchServiceList.ViewHolder target = this.target;
    // A second unbind finds a null target and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title1 = null;
    target.ll_feature = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_nickname = null;
    target.tv_price = null;
  }
}
