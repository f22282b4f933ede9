/*
 * Binds HomeSearchActivity's views: each annotated field is looked up by id and cast to its type.
 * The back, search, clear-text and clear-history views get listeners that forward to the
 * activity's onClick. Those four views are kept so unbind can remove their listeners; unbind also
 * nulls every bound field and may run only once.
 */
package net.welvetec.mixin.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private HomeSearchActivity target;

    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View viewImBack;

    private View viewTvSearch;

    private View viewImClearSearch;

    private View viewTvClear;

    @UiThread
    public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
        // Looks views up under the window's decor view, so setContentView must have run first;
        // otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the source or the view has
        // another type, so a layout change fails here at bind time rather than later.
        target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
        target.rl_result = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rl_result'", LinearLayout.class);
        // im_clear_search is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'");
        target.im_clear_search = Utils.castView(view, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
        viewImClearSearch = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // processed the current one, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
        target.fl_history = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'fl_history'", TagFlowLayout.class);
        target.fl_recommend = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'fl_recommend'", TagFlowLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
        target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
        view = Utils.findRequiredView(source, R.id.im_back, "method 'onClick'");
        viewImBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        viewTvClear = view;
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
        HomeSearchActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_history = null;
        target.ll_recommend = null;
        target.rl_result = null;
        target.im_clear_search = null;
        target.ed_search = null;
        target.fl_history = null;
        target.fl_recommend = null;
        target.viewpager = null;
        target.tabers = null;

        // Detaching the listeners drops the anonymous classes' reference to the activity.
        viewImClearSearch.setOnClickListener(null);
        viewImClearSearch = null;
        viewImBack.setOnClickListener(null);
        viewImBack = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvClear.setOnClickListener(null);
        viewTvClear = null;
    }
}
