/*
 * Binds RoomKickOutActivity's four @BindView fields to views looked up by id, and unbind clears
 * them again. Bind after setContentView; calling unbind a second time throws.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class RoomKickOutActivity_ViewBinding implements Unbinder {
    private RoomKickOutActivity target;

    @UiThread
    public RoomKickOutActivity_ViewBinding(RoomKickOutActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomKickOutActivity_ViewBinding(RoomKickOutActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the view is absent or has a different
        // type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomKickOutActivity target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ed_content = null;
        target.tv_input_size = null;
        target.listView = null;
    }
}
