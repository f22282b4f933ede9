/*
 * Binds each view of an appraisal list row to its field on AdapterAppraiseList.ViewHolder, then
 * clears those fields again. The constructor looks up every view in source by resource id and
 * casts it to the declared type. unbind may run only once per binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterAppraiseList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. It is set to null in unbind, and a null value marks that
   * the bindings are already cleared.
   */
  private AdapterAppraiseList.ViewHolder target;

  @UiThread
  public AdapterAppraiseList$ViewHolder_ViewBinding(AdapterAppraiseList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is a required one: if no view with the id exists, or it is not of the given
    // class, ButterKnife throws, and the quoted field name appears in the error message.
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.im_rating_bar = Utils.findRequiredViewAsType(source, R.id.im_rating_bar, "field 'im_rating_bar'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAppraiseList.ViewHolder target = this.target;
    // The holder is copied to a local and the field nulled before the views are cleared, so a
    // second unbind call fails here instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the inflated row be collected even while the holder
    // object is still reachable.
    target.im_head_pic = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_time = null;
    target.im_rating_bar = null;
    target.iv_vip = null;
  }
}
