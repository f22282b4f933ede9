/*
 * Looks up the four views that RobDisCountSetActivity uses by resource id and assigns them to its
 * fields. It clears those fields again on unbind.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class RobDisCountSetActivity_ViewBinding implements Unbinder {
    private RobDisCountSetActivity target;

    @UiThread
    public RobDisCountSetActivity_ViewBinding(RobDisCountSetActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RobDisCountSetActivity_ViewBinding(RobDisCountSetActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is absent or the view is
        // not of the given type.
        target.tv_give_desc = Utils.findRequiredViewAsType(source, R.id.tv_give_desc, "field 'tv_give_desc'", TextView.class);
        target.tv_discount_desc = Utils.findRequiredViewAsType(source, R.id.tv_discount_desc, "field 'tv_discount_desc'", TextView.class);
        target.listView_give = Utils.findRequiredViewAsType(source, R.id.listView_give, "field 'listView_give'", LXListView.class);
        target.listView_discount = Utils.findRequiredViewAsType(source, R.id.listView_discount, "field 'listView_discount'", LXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RobDisCountSetActivity target = this.target;
        // A second unbind call throws. Clearing target first means the throw also happens if
        // unbind is re-entered.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_give_desc = null;
        target.tv_discount_desc = null;
        target.listView_give = null;
        target.listView_discount = null;
    }
}
