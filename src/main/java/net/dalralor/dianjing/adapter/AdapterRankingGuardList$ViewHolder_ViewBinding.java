/*
 * Wires an AdapterRankingGuardList.ViewHolder to the views of one inflated row. The constructor
 * looks up each id under the given root view and stores it in the matching holder field, and
 * unbind reverses that by clearing every field. The holder's constructor reaches this class
 * through ButterKnife.bind, so one instance is created for each newly inflated row.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterRankingGuardList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private AdapterRankingGuardList.ViewHolder target;

  @UiThread
  public AdapterRankingGuardList$ViewHolder_ViewBinding(AdapterRankingGuardList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw
    // with the quoted field description, so the row layout must contain all eleven ids with these
    // view types.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_host_avatar = Utils.findRequiredViewAsType(source, R.id.iv_host_avatar, "field 'iv_host_avatar'", ImageView.class);
    target.ll_host_tag = Utils.findRequiredViewAsType(source, R.id.ll_host_tag, "field 'll_host_tag'", LinearLayout.class);
    target.tv_host_nickname = Utils.findRequiredViewAsType(source, R.id.tv_host_nickname, "field 'tv_host_nickname'", TextView.class);
    target.iv_guard = Utils.findRequiredViewAsType(source, R.id.iv_guard, "field 'iv_guard'", ImageView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRankingGuardList.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.top_view = null;
    target.iv_ranking = null;
    target.tv_ranking = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.iv_host_avatar = null;
    target.ll_host_tag = null;
    target.tv_host_nickname = null;
    target.iv_guard = null;
    target.tv_value = null;
  }
}
