/*
 * Wires the view fields of AdapterAppraiseList.ViewHolder to the child views of one inflated row,
 * and clears them again. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary class name plus the _ViewBinding suffix and calls its constructor. The
 * constructor looks up each id under the row view and assigns the result straight into the
 * holder's package-private fields. unbind reverses that and works only once per binding.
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

public class AdapterAppraiseList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets it to null, and that null is how a second unbind knows
   * the bindings were already cleared.
   */
  private AdapterAppraiseList.ViewHolder target;

  /**
   * Must run on the main thread because it walks the view tree. Each lookup searches only below
   * source. The quoted field name goes into the IllegalStateException that ButterKnife raises when
   * the id is absent, and the class argument is the type the found view must have.
   */
  @UiThread
  public AdapterAppraiseList$ViewHolder_ViewBinding(AdapterAppraiseList.ViewHolder target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.ll_label_two = Utils.findRequiredViewAsType(source, R.id.ll_label_two, "field 'll_label_two'", LinearLayout.class);
    target.tv_label_two_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_two_1, "field 'tv_label_two_1'", TextView.class);
    target.tv_label_two_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_two_2, "field 'tv_label_two_2'", TextView.class);
    target.tv_label_two_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_two_3, "field 'tv_label_two_3'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_game = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tv_game'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.ll_reply_content = Utils.findRequiredViewAsType(source, R.id.ll_reply_content, "field 'll_reply_content'", LinearLayout.class);
    target.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);
    target.tv_fold = Utils.findRequiredViewAsType(source, R.id.tv_fold, "field 'tv_fold'", TextView.class);
    target.ll_fold = Utils.findRequiredViewAsType(source, R.id.ll_fold, "field 'll_fold'", LinearLayout.class);
    // view_empty is only shown or hidden, so it is fetched as a plain View with no type check.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  /**
   * Reads and clears target before touching any field, so a second call sees null and throws
   * instead of running twice. Nulling every field means the holder no longer keeps the row's views
   * reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterAppraiseList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.iv_avatar = null;
    target.tv_star_desc = null;
    target.ll_label = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.ll_label_two = null;
    target.tv_label_two_1 = null;
    target.tv_label_two_2 = null;
    target.tv_label_two_3 = null;
    target.tv_name = null;
    target.tv_game = null;
    target.tv_content = null;
    target.tv_time = null;
    target.iv_vip = null;
    target.ll_reply_content = null;
    target.tv_reply_content = null;
    target.tv_fold = null;
    target.ll_fold = null;
    target.view_empty = null;
  }
}
