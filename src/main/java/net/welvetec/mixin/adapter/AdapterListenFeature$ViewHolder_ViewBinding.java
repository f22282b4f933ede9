/*
 * Butter Knife binding for AdapterListenFeature.ViewHolder: the constructor looks up each of the
 * card's twelve views in the row and assigns it to the matching holder field, and unbind sets
 * every field back to null. Each lookup goes through a findRequired method, so the row layout must
 * contain every id, and each typed lookup must find a view of the stated class.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterListenFeature$ViewHolder_ViewBinding implements Unbinder {
  private AdapterListenFeature.ViewHolder target;

  @UiThread
  public AdapterListenFeature$ViewHolder_ViewBinding(AdapterListenFeature.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tag_title = Utils.findRequiredViewAsType(source, R.id.tv_tag_title, "field 'tv_tag_title'", TextView.class);
    target.tv_handle_num = Utils.findRequiredViewAsType(source, R.id.tv_handle_num, "field 'tv_handle_num'", TextView.class);
    target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_update = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tv_update'", TextView.class);
    // Despite the ll_ prefix, the on and off toggles are bound as ImageView, so the layout must
    // declare image views under these ids.
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
    // bottom is only shown or hidden, so it is bound as a plain View without a type check.
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterListenFeature.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so a repeated call fails on the check above before
    // any field is touched.
    this.target = null;

    target.tv_title = null;
    target.tv_tag_title = null;
    target.tv_handle_num = null;
    target.tv_star = null;
    target.tv_price = null;
    target.tv_unit = null;
    target.tv_content = null;
    target.tv_delete = null;
    target.tv_update = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
    target.bottom = null;
  }
}
