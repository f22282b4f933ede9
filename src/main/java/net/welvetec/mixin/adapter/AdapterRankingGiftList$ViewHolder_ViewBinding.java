/*
 * Fills the ten view fields of a gift-ranking row holder from its inflated layout and nulls them
 * again on unbind. Each lookup is required: an id absent from the layout or a view of another
 * class throws with the field name in the message, so the layout must hold every id listed. ll_vip
 * is looked up as a FrameLayout, so the layout has to declare it with that class despite its
 * prefix.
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

public class AdapterRankingGiftList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRankingGiftList.ViewHolder target;

  @UiThread
  public AdapterRankingGiftList$ViewHolder_ViewBinding(AdapterRankingGiftList.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", FrameLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    // bottom is fetched as a plain View, so any view class in the layout is accepted for it.
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRankingGiftList.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.bottom = null;
  }
}
