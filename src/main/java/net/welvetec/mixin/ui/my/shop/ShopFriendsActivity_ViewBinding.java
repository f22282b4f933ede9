/*
 * Copies four views from ShopFriendsActivity's layout into the activity's fields, and clears them
 * again in unbind(). The one-argument constructor searches the window's decor view, so the layout
 * must already be set. unbind() may run only once per binding.
 */
package net.welvetec.mixin.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class ShopFriendsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() sets it to null. A second unbind() then finds null
     * and throws.
     */
    private ShopFriendsActivity target;

    @UiThread
    public ShopFriendsActivity_ViewBinding(ShopFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopFriendsActivity_ViewBinding(ShopFriendsActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        // emptyView is fetched as a plain View, so any view type with this id is accepted.
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFriendsActivity target = this.target;
        // The local copy lets the field be nulled first, while the activity's view fields are
        // still cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        target.tv_empty = null;
    }
}
