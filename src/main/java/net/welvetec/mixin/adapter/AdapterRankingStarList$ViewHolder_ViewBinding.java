/*
 * Wires each view field of an AdapterRankingStarList.ViewHolder to its child view in an inflated
 * row, and later clears those fields. The constructor looks up fourteen ids under the given source
 * view and stores each result on the target. unbind detaches the target and nulls the same fields,
 * and may run only once for each binding.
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

public class AdapterRankingStarList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private AdapterRankingStarList.ViewHolder target;

  @UiThread
  public AdapterRankingStarList$ViewHolder_ViewBinding(AdapterRankingStarList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes construction fail
    // instead of leaving a null field. The quoted field name goes into that failure's message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // top_view keeps the plain View type, so no class check is made for it.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", FrameLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.ll_guard_tag = Utils.findRequiredViewAsType(source, R.id.ll_guard_tag, "field 'll_guard_tag'", LinearLayout.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The stored target is read and cleared before the fields are nulled. A repeat call therefore
    // finds null and throws instead of silently doing nothing.
    AdapterRankingStarList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.top_view = null;
    target.iv_ranking = null;
    target.tv_ranking = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_badge = null;
    target.iv_noble = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.ll_guard_tag = null;
    target.tv_guard_desc = null;
    target.tv_value = null;
  }
}
