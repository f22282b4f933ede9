/*
 * Connects FragmentSearch's annotated fields to the views in an inflated layout, and forwards taps
 * on the four "more" links to its onClick. The constructor finds each required view by id and
 * casts it into the matching field. unbind later nulls those fields and detaches the click
 * listeners.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXListView;

public class FragmentSearch_ViewBinding implements Unbinder {
  private FragmentSearch target;

  /**
   * The four "more" views are kept so that unbind can remove the listeners set on them.
   */
  private View viewMoreUserClick;
  private View viewMoreChatroomClick;
  private View viewMoreServiceClick;
  private View viewMorePostsClick;

  /**
   * Must run on the UI thread. A missing or wrongly typed view makes the lookup throw, and the
   * quoted field description goes into that error.
   */
  @UiThread
  public FragmentSearch_ViewBinding(final FragmentSearch fragment, View source) {
    this.target = fragment;

    fragment.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    fragment.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    View view;
    // tv_more_user is found once and used both for the field and for the click listener. The same
    // pattern repeats for the other three links.
    view = Utils.findRequiredView(source, R.id.tv_more_user, "field 'tv_more_user' and method 'onClick'");
    fragment.tv_more_user = Utils.castView(view, R.id.tv_more_user, "field 'tv_more_user'", TextView.class);
    viewMoreUserClick = view;
    // Uses a debouncing listener so that taps arriving too close together on these links are
    // collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.lv_user = Utils.findRequiredViewAsType(source, R.id.lv_user, "field 'lv_user'", LXListView.class);
    fragment.ll_chatroom = Utils.findRequiredViewAsType(source, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_chatroom, "field 'tv_more_chatroom' and method 'onClick'");
    fragment.tv_more_chatroom = Utils.castView(view, R.id.tv_more_chatroom, "field 'tv_more_chatroom'", TextView.class);
    viewMoreChatroomClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.lv_chatroom = Utils.findRequiredViewAsType(source, R.id.lv_chatroom, "field 'lv_chatroom'", LXListView.class);
    fragment.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_service, "field 'tv_more_service' and method 'onClick'");
    fragment.tv_more_service = Utils.castView(view, R.id.tv_more_service, "field 'tv_more_service'", TextView.class);
    viewMoreServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.lv_service = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'lv_service'", LXListView.class);
    fragment.ll_posts = Utils.findRequiredViewAsType(source, R.id.ll_posts, "field 'll_posts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_posts, "field 'tv_more_posts' and method 'onClick'");
    fragment.tv_more_posts = Utils.castView(view, R.id.tv_more_posts, "field 'tv_more_posts'", TextView.class);
    viewMorePostsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.lv_posts = Utils.findRequiredViewAsType(source, R.id.lv_posts, "field 'lv_posts'", LXListView.class);
    fragment.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // emptyView is found without a cast because the field is a plain View.
    fragment.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    fragment.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    fragment.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearch target = this.target;
    // A second unbind call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding holds no reference to the fragment
    // afterwards.
    this.target = null;

    target.layout = null;
    target.scrollView = null;
    target.ll_user = null;
    target.tv_more_user = null;
    target.lv_user = null;
    target.ll_chatroom = null;
    target.tv_more_chatroom = null;
    target.lv_chatroom = null;
    target.ll_service = null;
    target.tv_more_service = null;
    target.lv_service = null;
    target.ll_posts = null;
    target.tv_more_posts = null;
    target.lv_posts = null;
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.load_failed = null;
    target.tv_empty = null;

    // The listeners are detached before the view references are dropped, so no further tap reaches
    // onClick.
    viewMoreUserClick.setOnClickListener(null);
    viewMoreUserClick = null;
    viewMoreChatroomClick.setOnClickListener(null);
    viewMoreChatroomClick = null;
    viewMoreServiceClick.setOnClickListener(null);
    viewMoreServiceClick = null;
    viewMorePostsClick.setOnClickListener(null);
    viewMorePostsClick = null;
  }
}
