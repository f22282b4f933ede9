/*
 * Fills the view fields of a FragmentInfoFeature from its inflated root and sends clicks on the
 * more and fold links to the fragment's onClick. All lookups happen in the constructor. unbind
 * clears the fields and detaches both listeners, and it may be called only once.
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

public class FragmentInfoFeature_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind nulls this to mark the binding as cleared.
   */
  private FragmentInfoFeature target;

  /**
   * The two views given listeners are kept so unbind can remove those listeners.
   */
  private View clickedLlMore;

  private View clickedLlFold;

  @UiThread
  public FragmentInfoFeature_ViewBinding(final FragmentInfoFeature fragment, View source) {
    this.target = fragment;

    View view;
    // Each lookup throws if the ID is missing from source or, for typed lookups, if the view has
    // another class.
    fragment.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", JudgeNestedScrollView.class);
    fragment.ll_feature = Utils.findRequiredViewAsType(source, R.id.ll_feature, "field 'll_feature'", LinearLayout.class);
    fragment.lv_feature = Utils.findRequiredViewAsType(source, R.id.lv_feature, "field 'lv_feature'", LXListView.class);
    fragment.tv_feature_desc = Utils.findRequiredViewAsType(source, R.id.tv_feature_desc, "field 'tv_feature_desc'", TextView.class);
    fragment.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    fragment.tv_appraise_num = Utils.findRequiredViewAsType(source, R.id.tv_appraise_num, "field 'tv_appraise_num'", TextView.class);
    fragment.lv_footer = Utils.findRequiredViewAsType(source, R.id.lv_footer, "field 'lv_footer'", LXListView.class);
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'onClick'");
    fragment.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    clickedLlMore = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been re-enabled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // The bottom spacer is bound as a plain View with no cast, since only its visibility is used.
    fragment.view_empty_bottom = Utils.findRequiredView(source, R.id.view_empty_bottom, "field 'view_empty_bottom'");
    view = Utils.findRequiredView(source, R.id.ll_fold, "field 'll_fold' and method 'onClick'");
    fragment.ll_fold = Utils.castView(view, R.id.ll_fold, "field 'll_fold'", LinearLayout.class);
    clickedLlFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.tv_fold = Utils.findRequiredViewAsType(source, R.id.tv_fold, "field 'tv_fold'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInfoFeature target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ll_feature = null;
    target.lv_feature = null;
    target.tv_feature_desc = null;
    target.ll_comment = null;
    target.tv_appraise_num = null;
    target.lv_footer = null;
    target.ll_more = null;
    target.view_empty_bottom = null;
    target.ll_fold = null;
    target.tv_fold = null;

    // Detaching the listeners removes the views' references back to the fragment.
    clickedLlMore.setOnClickListener(null);
    clickedLlMore = null;
    clickedLlFold.setOnClickListener(null);
    clickedLlFold = null;
  }
}
