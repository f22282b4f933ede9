/*
 * Connects RoomEditorActivity's annotated view fields to views in its layout and sends clicks on
 * nine views to its onClick. The constructor looks up each view, assigns the ones that are fields
 * to target, keeps each clickable view in its own field and attaches a debouncing listener. unbind
 * reverses this by nulling the target's fields, removing every listener and dropping the stored
 * views. A binding can be unbound only once; a second call throws IllegalStateException.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class RoomEditorActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to detect a repeated call.
     */
    private RoomEditorActivity target;

    /**
     * The nine view fields hold the views that received click listeners, so unbind can remove each
     * listener.
     */
    private View view2131755246;
    private View view2131755907;
    private View view2131755902;
    private View view2131755903;
    private View view2131755905;
    private View view2131755909;
    private View view2131755910;
    private View view2131755911;
    private View view2131755272;

    @UiThread
    public RoomEditorActivity_ViewBinding(RoomEditorActivity target) {
        // The window's decor view is used as the root, so the lookup searches the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomEditorActivity_ViewBinding(final RoomEditorActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type makes this lookup fail rather than leave the
        // field null.
        target.tv_room_title = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tv_room_title'", TextView.class);
        target.tv_room_announce = Utils.findRequiredViewAsType(source, R.id.tv_room_announce, "field 'tv_room_announce'", TextView.class);
        target.tv_room_welcome = Utils.findRequiredViewAsType(source, R.id.tv_room_welcome, "field 'tv_room_welcome'", TextView.class);
        // Views that are both fields and click targets are found once, cast for the field, stored
        // for unbind and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_lockup_open, "field 'iv_lockup_open' and method 'onClick'");
        target.iv_lockup_open = Utils.castView(view, R.id.iv_lockup_open, "field 'iv_lockup_open'", ImageView.class);
        view2131755909 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, before the main loop runs again, so onClick sees at most one of a quick burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lockup_close, "field 'iv_lockup_close' and method 'onClick'");
        target.iv_lockup_close = Utils.castView(view, R.id.iv_lockup_close, "field 'iv_lockup_close'", ImageView.class);
        view2131755910 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_room_password, "field 'll_room_password' and method 'onClick'");
        target.ll_room_password = Utils.castView(view, R.id.ll_room_password, "field 'll_room_password'", LinearLayout.class);
        view2131755911 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        target.tv_room_password = Utils.findRequiredViewAsType(source, R.id.tv_room_password, "field 'tv_room_password'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_match_type, "field 'll_match_type' and method 'onClick'");
        target.ll_match_type = Utils.castView(view, R.id.ll_match_type, "field 'll_match_type'", LinearLayout.class);
        view2131755907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        target.tv_match_type = Utils.findRequiredViewAsType(source, R.id.tv_match_type, "field 'tv_match_type'", TextView.class);
        // btn_left, the three text rows and btn_sure are click targets only and set no field on
        // target.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view2131755246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_room_title, "method 'onClick'");
        view2131755902 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_room_announce, "method 'onClick'");
        view2131755903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_room_welcome, "method 'onClick'");
        view2131755905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        // All nine listeners call the same onClick, which branches on the view id.
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
        view2131755272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomEditorActivity target = this.target;
        // A second unbind reaches this check with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields leaves the activity holding no views after unbind.
        target.tv_room_title = null;
        target.tv_room_announce = null;
        target.tv_room_welcome = null;
        target.iv_lockup_open = null;
        target.iv_lockup_close = null;
        target.ll_room_password = null;
        target.tv_room_password = null;
        target.ll_match_type = null;
        target.tv_match_type = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // reach the binding or the activity.
        view2131755909.setOnClickListener(null);
        view2131755909 = null;
        view2131755910.setOnClickListener(null);
        view2131755910 = null;
        view2131755911.setOnClickListener(null);
        view2131755911 = null;
        view2131755907.setOnClickListener(null);
        view2131755907 = null;
        view2131755246.setOnClickListener(null);
        view2131755246 = null;
        view2131755902.setOnClickListener(null);
        view2131755902 = null;
        view2131755903.setOnClickListener(null);
        view2131755903 = null;
        view2131755905.setOnClickListener(null);
        view2131755905 = null;
        view2131755272.setOnClickListener(null);
        view2131755272 = null;
    }
}
