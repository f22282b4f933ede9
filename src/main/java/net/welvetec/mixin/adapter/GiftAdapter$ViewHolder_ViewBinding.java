/*
 * Binds the eight view fields of a gift grid row holder to views looked up by id in the row, and
 * later clears them. The constructor does every lookup, and each one throws if its view is missing
 * or, where a class is passed, of another type. unbind nulls every field and can run only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftAdapter.ViewHolder target;

  @UiThread
  public GiftAdapter$ViewHolder_ViewBinding(GiftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_noble = Utils.findRequiredViewAsType(source, R.id.tv_noble, "field 'tv_noble'", TextView.class);
    target.ll_count_down = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'll_count_down'", LinearLayout.class);
    // ll_select is looked up without a class, so its type is not checked here and it stays a plain
    // View.
    target.ll_select = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftAdapter.ViewHolder target = this.target;
    // Clearing this.target before the fields makes a second unbind call hit this check and throw
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_thumb = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_num = null;
    target.tv_noble = null;
    target.ll_count_down = null;
    target.ll_select = null;
  }
}
