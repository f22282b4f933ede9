/*
 * Binds the views of a FragmentInfo layout to the fragment's fields and sends clicks from five
 * containers to the fragment's one onClick method, then undoes all of this in unbind. The
 * constructor looks up each view by id inside the given source view and stores it on the fragment.
 * It also keeps its own references to the clickable views so that unbind can detach their
 * listeners. Call unbind once, after the constructor has finished; a second unbind throws.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.JudgeNestedScrollView;
import net.welvetec.mixin.widget.LXListView;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class FragmentInfo_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null value is what makes a second unbind fail instead of clearing
   * the fields again.
   */
  private FragmentInfo target;

  /**
   * Each of these holds the same view object as the matching fragment field. It is kept here
   * because unbind nulls the fragment fields before it clears the listeners.
   */
  private View llMoreNormalView;
  private View llMoreFeatureView;
  private View llMorePostView;
  private View llChatroomView;

  /**
   * Only reference to the gift "more" view; the fragment has no field for it, so unbind relies on
   * this one to remove its listener.
   */
  private View llGiftMoreView;

  /**
   * Every lookup is required. If an id is missing from source, or its view is not of the expected
   * class, ButterKnife throws and the fragment stays partly bound. The quoted text is only used in
   * that exception's message.
   */
  @UiThread
  public FragmentInfo_ViewBinding(final FragmentInfo fragment, View source) {
    this.target = fragment;

    fragment.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", JudgeNestedScrollView.class);

    fragment.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    fragment.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    fragment.ll_birthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
    fragment.ll_area = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    fragment.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    fragment.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    fragment.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    fragment.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    fragment.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    fragment.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    fragment.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);

    fragment.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    fragment.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    fragment.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    fragment.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);

    fragment.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
    fragment.lv_normal = Utils.findRequiredViewAsType(source, R.id.lv_normal, "field 'lv_normal'", LXListView.class);
    // The raw View is fetched first because it is needed twice: once cast into the fragment field
    // and once to attach the listener. The description names both uses, so an error message points
    // at either.
    View view = Utils.findRequiredView(source, R.id.ll_more_normal, "field 'll_more_normal' and method 'onClick'");
    fragment.ll_more_normal = Utils.castView(view, R.id.ll_more_normal, "field 'll_more_normal'", LinearLayout.class);
    llMoreNormalView = view;
    // The debouncing listener ignores a further click that arrives before the first has been
    // handled. The anonymous class captures the final fragment parameter, which is why the view
    // holds a reference to the fragment until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
          fragment.onClick(v);
      }
    });

    fragment.ll_feature = Utils.findRequiredViewAsType(source, R.id.ll_feature, "field 'll_feature'", LinearLayout.class);
    fragment.lv_feature = Utils.findRequiredViewAsType(source, R.id.lv_feature, "field 'lv_feature'", LXListView.class);
    view = Utils.findRequiredView(source, R.id.ll_more_feature, "field 'll_more_feature' and method 'onClick'");
    fragment.ll_more_feature = Utils.castView(view, R.id.ll_more_feature, "field 'll_more_feature'", LinearLayout.class);
    llMoreFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
          fragment.onClick(v);
      }
    });

    // All five click targets call the same onClick(View). The fragment has to tell them apart by
    // the clicked view, for example by its id.
    view = Utils.findRequiredView(source, R.id.ll_more_post, "field 'll_more_post' and method 'onClick'");
    fragment.ll_more_post = Utils.castView(view, R.id.ll_more_post, "field 'll_more_post'", LinearLayout.class);
    llMorePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
          fragment.onClick(v);
      }
    });

    fragment.ll_post = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'll_post'", LinearLayout.class);
    fragment.rv_post = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'rv_post'", XCRecyclerView.class);

      view = Utils.findRequiredView(source, R.id.ll_chatroom, "field 'll_chatroom' and method 'onClick'");
      fragment.ll_chatroom = Utils.castView(view, R.id.ll_chatroom, "field 'll_chatroom'", LinearLayout.class);
      llChatroomView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
              fragment.onClick(v);
          }
      });
      fragment.iv_room_avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_avatar, "field 'iv_room_avatar'", ImageView.class);
      fragment.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", MarqueeTextView.class);
      fragment.iv_voice_right = Utils.findRequiredViewAsType(source, R.id.iv_voice_right, "field 'iv_voice_right'", ImageView.class);
      // No type is given here, so any View class at this id is accepted.
      fragment.view_empty_bottom = Utils.findRequiredView(source, R.id.view_empty_bottom, "field 'view_empty_bottom'");
    fragment.tv_nickname_top = Utils.findRequiredViewAsType(source, R.id.tv_nickname_top, "field 'tv_nickname_top'", TextView.class);
    fragment.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
    fragment.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    fragment.tv_num_fans = Utils.findRequiredViewAsType(source, R.id.tv_num_fans, "field 'tv_num_fans'", TextView.class);

    fragment.ll_gift_wall = Utils.findRequiredViewAsType(source, R.id.ll_gift_wall, "field 'll_gift_wall'", LinearLayout.class);
    fragment.tv_gift_title = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'tv_gift_title'", TextView.class);
    fragment.rv_gift_wall = Utils.findRequiredViewAsType(source, R.id.rv_gift_wall, "field 'rv_gift_wall'", RecyclerView.class);

      // This view is looked up only to attach a click handler; a missing id still throws, because
      // the lookup is required.
      llGiftMoreView = Utils.findRequiredView(source, R.id.ll_gift_more, "method 'onClick'");
      llGiftMoreView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              fragment.onClick(view);
          }
      });

  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local variable before it is nulled, so the fields below can still
    // be cleared after this.target is gone.
    FragmentInfo target = this.target;
    // If the local copy is already null, unbind was called before, so it stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the old views be garbage-collected when the fragment instance
    // outlives its view hierarchy.
    target.layout = null;

    target.ll_info = null;
    target.ll_nickname = null;
    target.ll_birthday = null;
    target.ll_area = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_birthday = null;
    target.ll_sex = null;
    target.tv_age = null;
    target.iv_sex = null;
    target.tv_area = null;
    target.ll_label = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;

    target.ll_normal = null;
    target.lv_normal = null;
    target.ll_more_normal = null;
    target.ll_feature = null;
    target.lv_feature = null;
    target.ll_more_feature = null;

    target.ll_more_post = null;
      target.ll_post = null;
      target.rv_post = null;
      target.ll_chatroom = null;
      target.iv_room_avatar = null;
      target.tv_room_title = null;
      target.iv_voice_right = null;
      target.view_empty_bottom = null;

    target.tv_nickname_top = null;
    target.fl_badge = null;
    target.tv_signature = null;
    target.tv_num_fans = null;
    target.ll_gift_wall = null;
    target.tv_gift_title = null;
    target.rv_gift_wall = null;

    // Each listener holds the fragment. Removing it breaks the link from the view back to the
    // fragment, and nulling the field drops this binder's own reference.
    llMoreNormalView.setOnClickListener(null);
    llMoreNormalView = null;
    llMoreFeatureView.setOnClickListener(null);
    llMoreFeatureView = null;
    llMorePostView.setOnClickListener(null);
    llMorePostView = null;
      llChatroomView.setOnClickListener(null);
      llChatroomView = null;

      // These last two steps release the gift "more" view. That view has no fragment field, so
      // this is its only cleanup.
      llGiftMoreView.setOnClickListener(null);
      llGiftMoreView = null;
  }
}
