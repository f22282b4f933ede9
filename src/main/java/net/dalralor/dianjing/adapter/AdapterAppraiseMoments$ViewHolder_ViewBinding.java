/*
 * Binds each view of an appraisal moments row to its field on AdapterAppraiseMoments.ViewHolder,
 * and clears them again on unbind. The constructor finds every view in source by resource id and
 * casts it to the declared class. unbind may be called only once.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterAppraiseMoments$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null in unbind, which is how a repeated unbind is
   * detected.
   */
  private AdapterAppraiseMoments.ViewHolder target;

  @UiThread
  public AdapterAppraiseMoments$ViewHolder_ViewBinding(AdapterAppraiseMoments.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: a missing id, or a view of another class, makes ButterKnife throw, naming
    // the quoted field in its message.
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.im_click = Utils.findRequiredViewAsType(source, R.id.im_click, "field 'im_click'", ImageView.class);
    target.tv_click_num = Utils.findRequiredViewAsType(source, R.id.tv_click_num, "field 'tv_click_num'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    // ll_vip must be a RelativeLayout in the layout, matching the type the holder declares. A
    // different container type fails the cast in this lookup.
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAppraiseMoments.ViewHolder target = this.target;
    // The local copy is taken and the field nulled first, so calling unbind twice throws instead
    // of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing all eleven view references lets the row's views be collected even if the holder
    // itself stays referenced.
    target.im_head_pic = null;
    target.ll_item = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_time = null;
    target.im_click = null;
    target.tv_click_num = null;
    target.iv_official = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
  }
}
