/*
 * Connects the views of the SmartMatchingActivity layout to its fields, sends taps on five views
 * to its onClick method, and undoes both in unbind. The constructor looks up each view by id under
 * a root view and throws, with the quoted description in the message, if a required view is
 * missing or has the wrong type. Views that get a click listener are also kept in private fields
 * so that unbind can remove those listeners. unbind can run only once, because it clears target
 * and a second call finds null.
 */
package net.welvetec.mixin.ui.order.match;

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

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.stretch.StretchPager;

public class SmartMatchingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a second unbind uses that
   * null to detect the repeat.
   */
  private SmartMatchingActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view. The arrow, left, right and
   * cancel-match views are held the same way.
   */
  private View viewBtnSure;

  private View viewIvArrow;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewIvCancelMatch;

  @UiThread
  public SmartMatchingActivity_ViewBinding(SmartMatchingActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have its
    // content view set when this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartMatchingActivity_ViewBinding(final SmartMatchingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_unread_news = Utils.findRequiredView(source, R.id.tv_unread_news, "field 'tv_unread_news'");
    // btn_sure is both stored on the target and given a listener. The view is fetched untyped
    // first, then cast for the field, and the same View object gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", TextView.class);
    viewBtnSure = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share target.onClick, which must tell them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    target.tv_match_num = Utils.findRequiredViewAsType(source, R.id.tv_match_num, "field 'tv_match_num'", TextView.class);
    target.tv_time_title = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tv_time_title'", TextView.class);
    target.tv_match_time = Utils.findRequiredViewAsType(source, R.id.tv_match_time, "field 'tv_match_time'", TextView.class);
    target.tv_require = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tv_require'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow' and method 'onClick'");
    target.iv_arrow = Utils.castView(view, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    viewIvArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_header = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rv_header'", RecyclerView.class);
    target.vp_body = Utils.findRequiredViewAsType(source, R.id.vp_body, "field 'vp_body'", StretchPager.class);
    target.ll_matching = Utils.findRequiredViewAsType(source, R.id.ll_matching, "field 'll_matching'", LinearLayout.class);
    target.svga_matching = Utils.findRequiredViewAsType(source, R.id.svga_matching, "field 'svga_matching'", SVGAImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.top_matching = Utils.findRequiredView(source, R.id.top_matching, "field 'top_matching'");
    target.bottom_require = Utils.findRequiredView(source, R.id.bottom_require, "field 'bottom_require'");
    // The left, right and cancel-match views have no field on the target. They are looked up only
    // to attach onClick, but they still throw if absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_match, "method 'onClick'");
    viewIvCancelMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartMatchingActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even while the activity
    // object itself is still referenced.
    target.toolbar_title = null;
    target.tv_unread_news = null;
    target.btn_sure = null;
    target.tv_match_num = null;
    target.tv_time_title = null;
    target.tv_match_time = null;
    target.tv_require = null;
    target.tv_note = null;
    target.iv_arrow = null;
    target.rv_header = null;
    target.vp_body = null;
    target.ll_matching = null;
    target.svga_matching = null;
    target.iv_avatar = null;
    target.iv_loading = null;
    target.top_matching = null;
    target.bottom_require = null;

    // Each listener captures the target, so leaving it set would keep the activity reachable from
    // the view tree. Listeners are removed before the references are dropped.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewIvArrow.setOnClickListener(null);
    viewIvArrow = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewIvCancelMatch.setOnClickListener(null);
    viewIvCancelMatch = null;
  }
}
