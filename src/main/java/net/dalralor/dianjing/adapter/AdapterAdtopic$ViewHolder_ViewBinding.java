/*
 * Wires the adapter ViewHolder's view fields to children of one item view, looking each up by
 * resource id, and later releases them. The constructor fills all eight fields at once. unbind
 * clears them and may run only once per binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import net.dalralor.dianjing.R;

public class AdapterAdtopic$ViewHolder_ViewBinding implements Unbinder {
  private AdapterAdtopic.ViewHolder target;

  @UiThread
  public AdapterAdtopic$ViewHolder_ViewBinding(AdapterAdtopic.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class, so the item layout must contain all eight views.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_avatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'iv_avatar0'", ImageView.class);
    target.iv_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'iv_avatar1'", ImageView.class);
    target.iv_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'iv_avatar2'", ImageView.class);
    target.tv_join_num = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tv_join_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAdtopic.ViewHolder target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_bg = null;
    target.tv_title = null;
    target.ll_content = null;
    target.iv_avatar0 = null;
    target.iv_avatar1 = null;
    target.iv_avatar2 = null;
    target.tv_join_num = null;
  }
}
