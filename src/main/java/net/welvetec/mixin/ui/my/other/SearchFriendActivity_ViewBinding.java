/*
 * Binds the activity's view fields to views found under a root view, and clears them again. The
 * one-argument constructor uses the window's decor view as that root. Each lookup throws if the id
 * is missing or the view has another type, so the layout must be set before binding. unbind nulls
 * the fields and may run only once.
 */
package net.welvetec.mixin.ui.my.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    // The decor view root covers the whole window content, so any id in the layout already set on
    // the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target, View source) {
    this.target = target;

    target.rl_result = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rl_result'", RelativeLayout.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.im_clear_search = Utils.findRequiredViewAsType(source, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    target.fl_searchHistory = Utils.findRequiredViewAsType(source, R.id.fl_searchHistory, "field 'fl_searchHistory'", TagFlowLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // emptyView is looked up without a type check because the field is a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.rl_result = null;
    target.ll_history = null;
    target.im_clear_search = null;
    target.btn_search = null;
    target.iv_clear = null;
    target.ed_search = null;
    target.fl_searchHistory = null;
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
