/*
 * Connects a profile-style fragment to its inflated layout by finding each view by id and
 * assigning it to the fragment's matching field. Two of those views, ll_more and tv_publish, also
 * get a debounced click listener that forwards to the fragment's onClick. The constructor has to
 * run on the UI thread once the layout exists and before the fragment reads any bound field.
 * unbind, allowed only once, nulls every field and removes both listeners through the two view
 * references this object keeps for that purpose.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.JudgeNestedScrollView;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XCRecyclerView;

public class FragmentInfo_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and its nullness is what rejects a repeated unbind.
     */
    private FragmentInfo target;

    /**
     * These hold the two clickable views separately, because by the time listeners are removed the
     * fragment's ll_more and tv_publish fields are already null.
     */
    private View llMoreView;
    private View tvPublishView;

    /**
     * source must contain every id listed below. A missing id, or a view whose class does not
     * match the requested type, throws IllegalStateException naming the field, and any fields
     * assigned before that point remain set.
     */
    @UiThread
    public FragmentInfo_ViewBinding(final FragmentInfo target, View source) {
        this.target = target;

        View view;
        // The requested class is checked against the actual view, so the layout has to declare
        // exactly this widget type or a subclass of it; this also applies to the list and recycler
        // widgets below.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", JudgeNestedScrollView.class);
        target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
        target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
        target.ll_birthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
        target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
        target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        target.ll_area = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        target.tv_label_title = Utils.findRequiredViewAsType(source, R.id.tv_label_title, "field 'tv_label_title'", TextView.class);
        target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
        target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
        target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
        target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
        target.tv_body_desc = Utils.findRequiredViewAsType(source, R.id.tv_body_desc, "field 'tv_body_desc'", TextView.class);
        target.lv_body = Utils.findRequiredViewAsType(source, R.id.lv_body, "field 'lv_body'", LXListView.class);
        target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LinearLayout.class);
        target.tv_appraise_num = Utils.findRequiredViewAsType(source, R.id.tv_appraise_num, "field 'tv_appraise_num'", TextView.class);
        target.lv_footer = Utils.findRequiredViewAsType(source, R.id.lv_footer, "field 'lv_footer'", LXListView.class);
        // Looked up once as a plain View and then type-checked, so the same instance is stored in
        // the field, gets the listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more' and method 'onClick'");
        target.ll_more = Utils.castView(view, R.id.ll_more, "field 'll_more'", LinearLayout.class);
        llMoreView = view;
        // Clicks arriving before the debouncer posts its reset are dropped, so rapid repeated taps
        // trigger onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Forwards the clicked view itself, which is how the shared onClick can tell
                // ll_more from tv_publish.
                target.onClick(clickedView);
            }
        });
        target.ll_post = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'll_post'", FrameLayout.class);
        target.rv_post = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'rv_post'", XCRecyclerView.class);
        target.ll_moments_empty = Utils.findRequiredViewAsType(source, R.id.ll_moments_empty, "field 'll_moments_empty'", LinearLayout.class);
        target.tv_empty_message = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tv_empty_message'", TextView.class);
        // Same pattern as ll_more: a single lookup, a checked cast, a kept reference and a
        // debounced listener sharing the fragment's onClick.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onClick'");
        target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
        tvPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local and nulling this.target first makes a second call throw instead of
        // clearing twice.
        FragmentInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so none of them may be used after
        // unbind without binding again.
        target.layout = null;
        target.ll_info = null;
        target.ll_nickname = null;
        target.ll_birthday = null;
        target.ll_age = null;
        target.ll_sex = null;
        target.ll_area = null;
        target.tv_nickname = null;
        target.tv_id = null;
        target.tv_birthday = null;
        target.tv_age = null;
        target.tv_sex = null;
        target.tv_area = null;
        target.tv_label_title = null;
        target.tv_label_1 = null;
        target.tv_label_2 = null;
        target.tv_label_3 = null;
        target.ll_body = null;
        target.tv_body_desc = null;
        target.lv_body = null;
        target.ll_footer = null;
        target.tv_appraise_num = null;
        target.lv_footer = null;
        target.ll_more = null;
        target.ll_post = null;
        target.rv_post = null;
        target.ll_moments_empty = null;
        target.tv_empty_message = null;
        target.tv_publish = null;

        // The listeners capture the fragment, so removing them stops these views from keeping it
        // reachable; the kept references are cleared afterwards so this object releases the views
        // too.
        llMoreView.setOnClickListener(null);
        llMoreView = null;
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
    }
}
