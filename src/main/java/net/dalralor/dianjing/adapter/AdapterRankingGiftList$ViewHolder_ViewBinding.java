/*
 * Binds the nine view fields of a ranking-list ViewHolder and later clears them. The constructor
 * looks up each required view by id in the source layout and stores it in the target holder.
 * unbind nulls those fields and drops the target, so it can succeed only once per binding.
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

public class AdapterRankingGiftList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRankingGiftList.ViewHolder target;

  @UiThread
  public AdapterRankingGiftList$ViewHolder_ViewBinding(AdapterRankingGiftList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another class, so the layout must hold all nine ids with these types.
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", FrameLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRankingGiftList.ViewHolder target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer refers to the
    // holder.
    this.target = null;

    target.tv_ranking = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.iv_noble = null;
    target.ll_badge = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_value = null;
  }
}
