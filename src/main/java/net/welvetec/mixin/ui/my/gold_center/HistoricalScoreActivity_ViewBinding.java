/*
 * Binds the three views of the historical-score screen (the tab strip, the pager and the
 * empty-state layout) into the activity's fields by id, and clears them again on unbind. The
 * constructor keeps the activity as target. unbind reads it, nulls it and then nulls each field,
 * so each instance binds once and unbinds once.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class HistoricalScoreActivity_ViewBinding implements Unbinder {
  private HistoricalScoreActivity target;

  @UiThread
  public HistoricalScoreActivity_ViewBinding(HistoricalScoreActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set. A missing id
    // or a view of the wrong type makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoricalScoreActivity_ViewBinding(HistoricalScoreActivity target, View source) {
    this.target = target;

    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoricalScoreActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabers = null;
    target.viewpager = null;
    target.ll_emptyView = null;
  }
}
