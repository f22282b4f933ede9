/*
 * Connects the eight views of a luck-ranking row to the fields of AdapterLuckRanking.ViewHolder,
 * and later disconnects them. The constructor finds each view by id inside the row's root view and
 * checks it against the field's type. unbind clears the holder reference before nulling each
 * field, so calling it a second time throws.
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

public class AdapterLuckRanking$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null in unbind, which is what makes a repeated unbind throw.
   */
  private AdapterLuckRanking.ViewHolder target;

  @UiThread
  public AdapterLuckRanking$ViewHolder_ViewBinding(AdapterLuckRanking.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type fails here when the row is bound; the quoted field name is
    // used only to label that failure.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_by = Utils.findRequiredViewAsType(source, R.id.tv_by, "field 'tv_by'", TextView.class);
    target.tv_to_nickname = Utils.findRequiredViewAsType(source, R.id.tv_to_nickname, "field 'tv_to_nickname'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_created_at = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tv_created_at'", TextView.class);
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterLuckRanking.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_by = null;
    target.tv_to_nickname = null;
    target.tv_content = null;
    target.tv_created_at = null;
    target.iv_goods = null;
  }
}
