/*
 * Binds a fragment's views and its click handling to an already-inflated layout. The constructor
 * looks up each view by id in the source view, stores it in a field of the target fragment, and
 * hooks four clickable views to the fragment's single onClick method. It must run on the UI thread
 * after inflation, and before the fragment touches any of these fields. unbind reverses this once:
 * it nulls the fragment's fields and detaches the listeners, using view references kept in this
 * object because the fragment's own fields are already cleared by then.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.ChildViewPager;

public class FragmentDressupSuper_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also serves as the flag that makes a second
     * unbind fail.
     */
    private FragmentDressupSuper target;

    /**
     * Kept only so unbind can remove the click listeners after the matching target fields have
     * been set to null.
     */
    private View llScreenView;
    private View tvBtnRightView;
    private View tvBtnLeftView;
    private View btnSureView;

    /**
     * Every lookup throws IllegalStateException, with the quoted field description in its message,
     * if the id is absent from source; fields assigned before the failing lookup stay set on the
     * target.
     */
    @UiThread
    public FragmentDressupSuper_ViewBinding(final FragmentDressupSuper target, View source) {
        this.target = target;

        View view;

        // Stored as a plain View, so unlike the other lookups no type check is applied.
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
        target.iv_seat_halo = Utils.findRequiredViewAsType(source, R.id.iv_seat_halo, "field 'iv_seat_halo'", ImageView.class);
        target.ll_seat = Utils.findRequiredViewAsType(source, R.id.ll_seat, "field 'll_seat'", RelativeLayout.class);
        target.svga_mount = Utils.findRequiredViewAsType(source, R.id.svga_mount, "field 'svga_mount'", SVGAImageView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        // The view is looked up once and reused; castView throws if the layout's widget is not a
        // Button, so the field, the listener and btnSureView all refer to the same instance.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
        target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
        btnSureView = view;
        // The debouncing listener ignores clicks that arrive before its reset has been posted to
        // the main thread, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the clicked view so one onClick method can serve all four bound views.
                target.onClick(clickedView);
            }
        });
        target.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tv_btn_left' and method 'onClick'");
        target.tv_btn_left = Utils.castView(view, R.id.tv_btn_left, "field 'tv_btn_left'", TextView.class);
        tvBtnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tv_btn_right' and method 'onClick'");
        target.tv_btn_right = Utils.castView(view, R.id.tv_btn_right, "field 'tv_btn_right'", TextView.class);
        tvBtnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_screen, "field 'll_screen' and method 'onClick'");
        target.ll_screen = Utils.castView(view, R.id.ll_screen, "field 'll_screen'", LinearLayout.class);
        llScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ChildViewPager.class);
        target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first, so any later call to unbind hits the
        // exception above.
        FragmentDressupSuper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be garbage-collected while the fragment object
        // itself stays alive.
        target.emptyView = null;
        target.ll_body = null;
        target.iv_seat_halo = null;
        target.ll_seat = null;
        target.svga_mount = null;
        target.iv_avatar = null;
        target.iv_seat = null;
        target.tv_title = null;
        target.tv_desc = null;
        target.btn_sure = null;
        target.tv_screen = null;
        target.ll_bottom = null;
        target.tv_btn_left = null;
        target.tv_btn_right = null;
        target.ll_screen = null;
        target.viewpager = null;
        target.tabers = null;

        // The anonymous listeners hold a reference to the fragment, so detaching them also
        // releases that hold from the views.
        btnSureView.setOnClickListener(null);
        btnSureView = null;
        tvBtnLeftView.setOnClickListener(null);
        tvBtnLeftView = null;
        tvBtnRightView.setOnClickListener(null);
        tvBtnRightView = null;
        llScreenView.setOnClickListener(null);
        llScreenView = null;
    }
}
