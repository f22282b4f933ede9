/*
 * Binds FragmentHistoricalScore's two labels, score list and empty layout to views under the given
 * root, and nulls them on unbind. Each lookup is required, so a missing id fails at bind time.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class FragmentHistoricalScore_ViewBinding implements Unbinder {
  private FragmentHistoricalScore target;

  @UiThread
  public FragmentHistoricalScore_ViewBinding(FragmentHistoricalScore target, View source) {
    this.target = target;

    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.rv_scores = Utils.findRequiredViewAsType(source, R.id.rv_scores, "field 'rv_scores'", RecyclerView.class);
    // The view is cast to LinearLayout, so the layout must declare this id on a LinearLayout.
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHistoricalScore target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_level = null;
    target.tv_score = null;
    target.rv_scores = null;
    target.ll_emptyView = null;
  }
}
