/*
 * Binds RoomManagerActivity's status-bar placeholder, pager and tab layout by id from a source
 * view, which defaults to the window's decor view, and nulls them in unbind. Each lookup is
 * required and fails on a missing view. Calling unbind a second time throws because target is
 * already cleared.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XViewPager;

public class RoomManagerActivity_ViewBinding implements Unbinder {
    private RoomManagerActivity target;

    @UiThread
    public RoomManagerActivity_ViewBinding(RoomManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomManagerActivity_ViewBinding(RoomManagerActivity target, View source) {
        this.target = target;

        // statusbar is taken as a plain View, so no type check applies to it.
        target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
        target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusbar = null;
        target.viewpager = null;
        target.tabers = null;
    }
}
