/*
 * Wires a FragmentSearch to the views of an already inflated layout and later takes that wiring
 * apart. The constructor looks up each view id under source, casts it to the field's type and
 * stores it in the target's fields. It also gives the four "more" text views a debounced click
 * listener that forwards to target.onClick. Those four views are kept in this object's own fields
 * so that unbind can detach their listeners after it has nulled every target field. unbind works
 * once per binding: a second call throws.
 */
package net.welvetec.mixin.ui.home.fragment;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class FragmentSearch_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the marker for "already unbound".
   */
  private FragmentSearch target;

  /**
   * Kept apart from target.tv_more_user so that its listener can still be removed after unbind has
   * cleared the target's fields.
   */
  private View viewMoreUser;

  private View viewMoreChatroom;

  private View viewMoreService;

  private View viewMorePosts;

  /**
   * Every id looked up here must exist in source with a matching view type, because Utils throws
   * as soon as a required view is missing or cannot be cast.
   */
  @UiThread
  public FragmentSearch_ViewBinding(final FragmentSearch target, View source) {
    this.target = target;

    // The four clickable views are fetched as a plain View into this variable. Each one can then
    // be both cast into the target field and saved for removing its listener.
    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_user, "field 'tv_more_user' and method 'onClick'");
    target.tv_more_user = Utils.castView(view, R.id.tv_more_user, "field 'tv_more_user'", TextView.class);
    viewMoreUser = view;
    // All four listeners call the same target.onClick, so that method has to tell the views apart
    // by v's id. The debouncing drops a tap that arrives straight after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lv_user = Utils.findRequiredViewAsType(source, R.id.lv_user, "field 'lv_user'", LXListView.class);
    target.ll_chatroom = Utils.findRequiredViewAsType(source, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_chatroom, "field 'tv_more_chatroom' and method 'onClick'");
    target.tv_more_chatroom = Utils.castView(view, R.id.tv_more_chatroom, "field 'tv_more_chatroom'", TextView.class);
    viewMoreChatroom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lv_chatroom = Utils.findRequiredViewAsType(source, R.id.lv_chatroom, "field 'lv_chatroom'", LXListView.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_service, "field 'tv_more_service' and method 'onClick'");
    target.tv_more_service = Utils.castView(view, R.id.tv_more_service, "field 'tv_more_service'", TextView.class);
    viewMoreService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lv_service = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'lv_service'", LXListView.class);
    target.ll_posts = Utils.findRequiredViewAsType(source, R.id.ll_posts, "field 'll_posts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_posts, "field 'tv_more_posts' and method 'onClick'");
    target.tv_more_posts = Utils.castView(view, R.id.tv_more_posts, "field 'tv_more_posts'", TextView.class);
    viewMorePosts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lv_posts = Utils.findRequiredViewAsType(source, R.id.lv_posts, "field 'lv_posts'", LXListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // This field takes the view without any cast, so any view type with this id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_no_more = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'tv_no_more'", TextView.class);
  }

  /**
   * Any subclass that overrides this has to call it, or the target's fields and listeners are left
   * in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentSearch target = this.target;
    // The first call sets target to null, so a second call fails here before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tv_no_more = null;

    // Each listener captures the final target parameter from the constructor. Clearing them
    // removes the views' last link to the fragment, which nulling the fields alone does not do.
    viewMoreUser.setOnClickListener(null);
    viewMoreUser = null;
    viewMoreChatroom.setOnClickListener(null);
    viewMoreChatroom = null;
    viewMoreService.setOnClickListener(null);
    viewMoreService = null;
    viewMorePosts.setOnClickListener(null);
    viewMorePosts = null;
  }
}
