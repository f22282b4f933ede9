/*
 * Connects FragmentInfoNormal's annotated fields to views found by id in the inflated layout, and
 * routes clicks on ll_more and ll_fold to its onClick. The constructor does every lookup once at
 * bind time, with each view required. unbind reverses this by nulling the fields and detaching
 * both click listeners; a second call throws.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.JudgeNestedScrollView;
import net.welvetec.mixin.widget.LXListView;

public class FragmentInfoNormal_ViewBinding implements Unbinder {
  private FragmentInfoNormal target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View viewLlMore;

  private View viewLlFold;

  @UiThread
  public FragmentInfoNormal_ViewBinding(final FragmentInfoNormal target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", JudgeNestedScrollView.class);
    target.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
    target.lv_normal = Utils.findRequiredViewAsType(source, R.id.lv_normal, "field 'lv_normal'", LXListView.class);
    target.tv_normal_desc = Utils.findRequiredViewAsType(source, R.id.tv_normal_desc, "field 'tv_normal_desc'", TextView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.tv_appraise_num = Utils.findRequiredViewAsType(source, R.id.tv_appraise_num, "field 'tv_appraise_num'", TextView.class);
    target.lv_footer = Utils.findRequiredViewAsType(source, R.id.lv_footer, "field 'lv_footer'", LXListView.class);
    // The same local holds ll_more and then ll_fold, because each one needs both a field cast and
    // a click listener.
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'onClick'");
    target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    viewLlMore = view;
    // The debouncing listener collapses rapid repeat clicks before the fragment's own fast-click
    // check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.view_empty_bottom = Utils.findRequiredView(source, R.id.view_empty_bottom, "field 'view_empty_bottom'");
    view = Utils.findRequiredView(source, R.id.ll_fold, "field 'll_fold' and method 'onClick'");
    target.ll_fold = Utils.castView(view, R.id.ll_fold, "field 'll_fold'", LinearLayout.class);
    viewLlFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_fold = Utils.findRequiredViewAsType(source, R.id.tv_fold, "field 'tv_fold'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInfoNormal target = this.target;
    // A null target means unbind already ran, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ll_normal = null;
    target.lv_normal = null;
    target.tv_normal_desc = null;
    target.ll_comment = null;
    target.tv_appraise_num = null;
    target.lv_footer = null;
    target.ll_more = null;
    target.view_empty_bottom = null;
    target.ll_fold = null;
    target.tv_fold = null;

    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
    viewLlFold.setOnClickListener(null);
    viewLlFold = null;
  }
}
