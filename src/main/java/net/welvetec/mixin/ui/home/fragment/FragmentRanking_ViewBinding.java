/*
 * Binds the views of an inflated ranking layout into the fields of a FragmentRanking by id,
 * type-checking most of them, and clears those fields again in unbind. No view receives a listener
 * here, so unbind only drops the references.
 */
package net.welvetec.mixin.ui.home.fragment;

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

public class FragmentRanking_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private FragmentRanking target;

  /**
   * Every id must be present under source, or the lookup throws IllegalStateException naming the
   * missing field.
   */
  @UiThread
  public FragmentRanking_ViewBinding(FragmentRanking target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is stored as a plain View, so any view class with that id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_my_ranking = Utils.findRequiredViewAsType(source, R.id.ll_my_ranking, "field 'll_my_ranking'", LinearLayout.class);
    target.iv_ranking = Utils.findRequiredViewAsType(source, R.id.iv_ranking, "field 'iv_ranking'", ImageView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_guard_desc = Utils.findRequiredViewAsType(source, R.id.tv_guard_desc, "field 'tv_guard_desc'", TextView.class);
    target.tv_differ = Utils.findRequiredViewAsType(source, R.id.tv_differ, "field 'tv_differ'", TextView.class);
    // tv_invisible is bound here only as a field, with no click listener, unlike in
    // FragmentRankingFm_ViewBinding.
    target.tv_invisible = Utils.findRequiredViewAsType(source, R.id.tv_invisible, "field 'tv_invisible'", TextView.class);
    target.layout_ranking_null = Utils.findRequiredViewAsType(source, R.id.layout_ranking_null, "field 'layout_ranking_null'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  /**
   * Drops the fragment reference and nulls the same fields the constructor set, so the view tree
   * can be collected.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentRanking target = this.target;
    // The first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.ll_my_ranking = null;
    target.iv_ranking = null;
    target.tv_ranking = null;
    target.iv_my_avatar = null;
    target.tv_my_name = null;
    target.tv_value = null;
    target.tv_guard_desc = null;
    target.tv_differ = null;
    target.tv_invisible = null;
    target.layout_ranking_null = null;
    target.listView = null;
  }
}
