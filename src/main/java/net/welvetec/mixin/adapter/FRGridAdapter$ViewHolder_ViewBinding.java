/*
 * Connects the six views of a FRGridAdapter.ViewHolder to their layout ids and later releases
 * them. The constructor looks up each view in the source view and casts it to the field's type.
 * The description string names the field in the error raised when a view is missing or has the
 * wrong type. unbind may run only once.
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

public class FRGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FRGridAdapter.ViewHolder target;

  @UiThread
  public FRGridAdapter$ViewHolder_ViewBinding(FRGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_concern = Utils.findRequiredViewAsType(source, R.id.ll_concern, "field 'll_concern'", LinearLayout.class);
    target.tv_concern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tv_concern'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FRGridAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before nulling the fields, so the binding no longer holds the holder.
    this.target = null;

    target.iv_avatar = null;
    target.tv_userName = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.ll_concern = null;
    target.tv_concern = null;
  }
}
