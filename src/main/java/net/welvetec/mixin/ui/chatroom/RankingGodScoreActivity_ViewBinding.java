/*
 * Implements ButterKnife's Unbinder for RankingGodScoreActivity. The constructor looks up six
 * views by id under the given root, which is the window's decor view by default, and assigns them
 * to the activity's fields; the lookup fails if a view is missing or has the wrong type. unbind
 * sets those fields back to null and can succeed only once.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class RankingGodScoreActivity_ViewBinding implements Unbinder {
  private RankingGodScoreActivity target;

  @UiThread
  public RankingGodScoreActivity_ViewBinding(RankingGodScoreActivity target) {
    // Searching the whole window means this form must run after setContentView has installed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingGodScoreActivity_ViewBinding(RankingGodScoreActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.layout_ranking_null = Utils.findRequiredViewAsType(source, R.id.layout_ranking_null, "field 'layout_ranking_null'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingGodScoreActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.layout_ranking_null = null;
    target.listView = null;
  }
}
