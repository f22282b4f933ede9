/*
 * Binds RoomKickOutActivity's four view fields to views found by id under a source view, which
 * defaults to the window's decor view, and clears them in unbind. Each lookup is required and
 * typed, so a missing or mistyped view fails at bind time. unbind works once: it nulls target, so
 * a second call throws.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXListView;

public class RoomKickOutActivity_ViewBinding implements Unbinder {
    private RoomKickOutActivity target;

    @UiThread
    public RoomKickOutActivity_ViewBinding(RoomKickOutActivity target) {
        // Searches the whole window, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomKickOutActivity_ViewBinding(RoomKickOutActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomKickOutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ed_content = null;
        target.tv_input_size = null;
        target.listView = null;
    }
}
