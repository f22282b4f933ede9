/*
 * Butter Knife binding for LuckRankingActivity: it looks up each of the activity's @BindView views
 * in a root view and assigns it to the matching field. unbind sets those fields back to null. It
 * must run after setContentView, because the one-argument constructor searches the window's decor
 * view.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class LuckRankingActivity_ViewBinding implements Unbinder {
  private LuckRankingActivity target;

  /**
   * Uses the activity's window decor view as the root, so the layout must already be set before
   * this runs.
   */
  @UiThread
  public LuckRankingActivity_ViewBinding(LuckRankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckRankingActivity_ViewBinding(LuckRankingActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", RelativeLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  /**
   * Clears target before it nulls the fields, so a second unbind call fails with
   * IllegalStateException instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LuckRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;
    target.rl_content = null;
    target.action_bar = null;
    target.btn_left = null;
    target.toolbar_title = null;
  }
}
