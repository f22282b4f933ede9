/*
 * Wires each view field of an AdapterRankingStarList.ViewHolder to its widget inside one row view,
 * and later clears those fields. The constructor looks up fourteen views under the source view by
 * id, casts each to its field's type, and keeps the holder as target. unbind nulls the same fields
 * and drops target. unbind works once per binding: a second call finds target already null and
 * throws.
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

import net.dalralor.dianjing.R;

public class AdapterRankingStarList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private AdapterRankingStarList.ViewHolder target;

  @UiThread
  public AdapterRankingStarList$ViewHolder_ViewBinding(AdapterRankingStarList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id stops binding with an exception whose message uses the
    // quoted field description, so the row layout must contain every id below.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // top_view is kept as a plain View, so no cast is applied to it.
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
    AdapterRankingStarList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the holder once unbind
    // returns.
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
