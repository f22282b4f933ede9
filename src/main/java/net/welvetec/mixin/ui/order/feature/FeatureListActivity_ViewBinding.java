/*
 * Finds the views of a FeatureListActivity layout by resource id, writes them into the activity's
 * fields, and sends clicks on four of them to the activity's one onClick(View) method. The
 * constructor does all of this at once and keeps the clickable views in its own fields. unbind()
 * undoes it by nulling the activity's fields and detaching those listeners. Bind once, then unbind
 * once: a second unbind() finds the target already null and throws.
 */
package net.welvetec.mixin.ui.order.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FeatureListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind(); a null here is how a repeated
     * unbind() is detected.
     */
    private FeatureListActivity target;

    /**
     * Held only so unbind() can detach the listeners. unbind() has already nulled the activity's
     * own fields for these views by then, so those fields cannot be used for it.
     */
    private View imClearSearchClickView;
    private View tvSortClickView;
    private View tvSelectClickView;
    private View llCloseClickView;

    @UiThread
    public FeatureListActivity_ViewBinding(FeatureListActivity target) {
        // Searches the whole window through its decor view, so the content view must already be
        // set. Otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeatureListActivity_ViewBinding(final FeatureListActivity target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the field when the id is
        // absent from source. The typed variants also throw when the view has another class, so a
        // layout mismatch fails here and not later as a null or cast error.
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
        target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
        View view;
        // The uncast view is kept in view so the listener can be attached to it. The lookup
        // message names both the field and onClick, so an error points at both bindings.
        target.im_clear_search = Utils.castView(view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'"), R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
        imClearSearchClickView = view;
        // The debouncing listener ignores a click that comes before the main thread has finished
        // with the previous one, so a quick double tap reaches onClick once. All four listeners
        // call the same method, which must branch on the clicked view's id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_sort = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'onClick'"), R.id.tv_sort, "field 'tv_sort'", TextView.class);
        tvSortClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_sort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
        target.tv_select = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'"), R.id.tv_select, "field 'tv_select'", TextView.class);
        tvSelectClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
        target.ll_close = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_close, "field 'll_close' and method 'onClick'"), R.id.ll_close, "field 'll_close'", LinearLayout.class);
        llCloseClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView_tags = Utils.findRequiredViewAsType(source, R.id.recyclerView_tags, "field 'recyclerView_tags'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureListActivity target = this.target;
        // The target is cleared before anything else, so even if a later step throws, any further
        // unbind() still hits this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the references lets the view tree be freed while the activity object may live
        // on; activity code that reads these fields after unbind() gets null.
        target.emptyView = null;
        target.tv_empty = null;
        target.load_failed = null;
        target.header = null;
        target.ed_search = null;
        target.im_clear_search = null;
        target.tv_sort = null;
        target.iv_sort = null;
        target.tv_select = null;
        target.iv_select = null;
        target.ll_close = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.recyclerView_tags = null;

        // Each listener holds the activity through the captured target, so removing the listeners
        // from the stored views breaks that reference from the view tree back to the activity.
        imClearSearchClickView.setOnClickListener(null);
        imClearSearchClickView = null;
        tvSortClickView.setOnClickListener(null);
        tvSortClickView = null;
        tvSelectClickView.setOnClickListener(null);
        tvSelectClickView = null;
        llCloseClickView.setOnClickListener(null);
        llCloseClickView = null;
    }
}
