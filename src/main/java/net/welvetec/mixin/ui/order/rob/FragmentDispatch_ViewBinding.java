/*
 * Connects FragmentDispatch's annotated fields to views in its inflated layout. The constructor
 * looks up each required view by id, assigns it to the fragment, and wires tv_toset clicks to the
 * fragment's onClick; unbind clears all of them.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FragmentDispatch_ViewBinding implements Unbinder {
    private FragmentDispatch target;

    /**
     * Kept so unbind can detach the click listener after the fragment's field is cleared.
     */
    private View tvTosetView;

    @UiThread
    public FragmentDispatch_ViewBinding(final FragmentDispatch fragment, View source) {
        this.target = fragment;

        fragment.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        fragment.ll_toset = Utils.findRequiredViewAsType(source, R.id.ll_toset, "field 'll_toset'", LinearLayout.class);
        fragment.tv_toset_msg = Utils.findRequiredViewAsType(source, R.id.tv_toset_msg, "field 'tv_toset_msg'", TextView.class);
        View view;
        // One lookup serves both the tv_toset field and its click listener.
        view = Utils.findRequiredView(source, R.id.tv_toset, "field 'tv_toset' and method 'onClick'");
        fragment.tv_toset = Utils.castView(view, R.id.tv_toset, "field 'tv_toset'", TextView.class);
        tvTosetView = view;
        // Ignores a click that comes soon after another; the fragment adds its own ClickUtils
        // check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onClick(clicked);
            }
        });
        fragment.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        fragment.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
        fragment.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentDispatch target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.ll_toset = null;
        target.tv_toset_msg = null;
        target.tv_toset = null;
        target.emptyView = null;
        target.load_failed = null;
        target.tv_empty = null;

        // Detaches the listener so the view no longer holds a reference to the fragment.
        tvTosetView.setOnClickListener(null);
        tvTosetView = null;
    }
}
