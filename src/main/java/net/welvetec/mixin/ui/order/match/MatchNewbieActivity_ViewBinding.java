/*
 * Connects a MatchNewbieActivity to its layout: sixteen views are looked up by id into the
 * activity's fields, and clicks on eight views go to the activity's single onClick(View). Seven of
 * those eight clickable views are also stored in fields; ll_select_server only gets a listener.
 * This binder keeps its own references to the eight clickable views so unbind() can detach their
 * listeners after nulling the activity's fields. The constructor must run before unbind(), and
 * unbind() may run only once.
 */
package net.welvetec.mixin.ui.order.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;

public class MatchNewbieActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() relies on it being null afterwards to
     * reject a second call.
     */
    private MatchNewbieActivity target;

    /**
     * One reference per view that got a listener, eight in all, including ll_select_server, which
     * has no activity field. unbind() uses these to remove the listeners.
     */
    private View tvAllClickView;
    private View tvMaleClickView;
    private View tvFemaleClickView;
    private View tvAll1ClickView;
    private View tvMale1ClickView;
    private View tvFemale1ClickView;
    private View btnSureClickView;
    private View llSelectServerClickView;

    @UiThread
    public MatchNewbieActivity_ViewBinding(MatchNewbieActivity target) {
        // Uses the window's decor view as the search root, so this works only after the activity's
        // content view is in place; any missing id throws at once.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchNewbieActivity_ViewBinding(final MatchNewbieActivity target, View source) {
        this.target = target;

        // Required lookups throw an IllegalStateException naming the field if the id is missing or
        // the view is not the requested class. A layout lacking any of these views therefore fails
        // during binding.
        target.action_bar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'action_bar'", RelativeLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", RelativeLayout.class);
        target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
        target.ll_style1 = Utils.findRequiredViewAsType(source, R.id.ll_style1, "field 'll_style1'", LinearLayout.class);
        target.ll_style2 = Utils.findRequiredViewAsType(source, R.id.ll_style2, "field 'll_style2'", LinearLayout.class);
        // Reused for each clickable view: it holds the uncast view so the listener can be set on
        // it after the cast copy has gone into the activity field.
        View view;
        // The message names both the field and onClick because this one lookup serves both
        // bindings.
        target.tv_all = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'"), R.id.tv_all, "field 'tv_all'", TextView.class);
        tvAllClickView = view;
        // The debouncing listener drops a click that arrives before the main thread has handled
        // the previous one, so a rapid double tap triggers onClick once. All eight listeners share
        // onClick, which tells them apart by the view's id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_male = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_male, "field 'tv_male' and method 'onClick'"), R.id.tv_male, "field 'tv_male'", TextView.class);
        tvMaleClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_female = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_female, "field 'tv_female' and method 'onClick'"), R.id.tv_female, "field 'tv_female'", TextView.class);
        tvFemaleClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_all1 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_all1, "field 'tv_all1' and method 'onClick'"), R.id.tv_all1, "field 'tv_all1'", TextView.class);
        tvAll1ClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_male1 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_male1, "field 'tv_male1' and method 'onClick'"), R.id.tv_male1, "field 'tv_male1'", TextView.class);
        tvMale1ClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_female1 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_female1, "field 'tv_female1' and method 'onClick'"), R.id.tv_female1, "field 'tv_female1'", TextView.class);
        tvFemale1ClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_server_name = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tv_server_name'", TextView.class);
        target.btn_sure = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'"), R.id.btn_sure, "field 'btn_sure'", TextView.class);
        btnSureClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // SVGAImageView comes from the SVGA player library; like the other typed lookups, this one
        // throws if the view under this id is some other class.
        target.svga_matching = Utils.findRequiredViewAsType(source, R.id.svga_matching, "field 'svga_matching'", SVGAImageView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        // Bound for its click only, so it gets no activity field and unbind() has nothing to null
        // for it on the activity. It still must exist, because findRequiredView throws when the id
        // is missing.
        view = Utils.findRequiredView(source, R.id.ll_select_server, "method 'onClick'");
        llSelectServerClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchNewbieActivity target = this.target;
        // Clearing target first means a later failure in this method still leaves the binder
        // marked as unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's fields are null; code that still runs in the activity after
        // unbind(), such as a late callback, must not assume these views are present.
        target.action_bar = null;
        target.layout = null;
        target.body = null;
        target.rv_category = null;
        target.ll_style1 = null;
        target.ll_style2 = null;
        target.tv_all = null;
        target.tv_male = null;
        target.tv_female = null;
        target.tv_all1 = null;
        target.tv_male1 = null;
        target.tv_female1 = null;
        target.tv_server_name = null;
        target.btn_sure = null;
        target.svga_matching = null;
        target.iv_avatar = null;

        // The listeners capture the activity, so detaching them drops the view tree's reference
        // back to it. The stored views are then nulled so the binder holds no views either.
        tvAllClickView.setOnClickListener(null);
        tvAllClickView = null;
        tvMaleClickView.setOnClickListener(null);
        tvMaleClickView = null;
        tvFemaleClickView.setOnClickListener(null);
        tvFemaleClickView = null;
        tvAll1ClickView.setOnClickListener(null);
        tvAll1ClickView = null;
        tvMale1ClickView.setOnClickListener(null);
        tvMale1ClickView = null;
        tvFemale1ClickView.setOnClickListener(null);
        tvFemale1ClickView = null;
        btnSureClickView.setOnClickListener(null);
        btnSureClickView = null;
        // This is the only way to detach ll_select_server's listener, since no activity field
        // refers to that view.
        llSelectServerClickView.setOnClickListener(null);
        llSelectServerClickView = null;
    }
}
