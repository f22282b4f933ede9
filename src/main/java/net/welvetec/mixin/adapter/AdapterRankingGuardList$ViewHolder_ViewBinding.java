/*
 * Connects an AdapterRankingGuardList.ViewHolder's eleven view fields to child views of a row and
 * clears them again later. The constructor keeps the holder in target and looks up each field by
 * its resource id in source. Utils.findRequiredViewAsType fails with a message naming the field
 * when the id is missing. unbind nulls target before nulling the fields, so a second call throws
 * instead of running twice.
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

public class AdapterRankingGuardList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled here. It becomes null once unbind runs, and that null is
   * how a repeated unbind is detected.
   */
  private AdapterRankingGuardList.ViewHolder target;

  @UiThread
  public AdapterRankingGuardList$ViewHolder_ViewBinding(AdapterRankingGuardList.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // top_view is a plain View, so it uses findRequiredView without a type argument. Every other
    // field passes its concrete widget class.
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
    // After the first unbind target is null, so calling unbind again fails here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder object may outlive this binding, so each view reference is dropped explicitly.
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
