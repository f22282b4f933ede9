/*
 * Binds the four view fields of EggsRecordActivity and clears them again. Each lookup by id under
 * the root view fails the binding if the view is missing; emptyView is taken as a plain View, the
 * others are checked against their types. unbind nulls the stored target first, so a second call
 * throws.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class EggsRecordActivity_ViewBinding implements Unbinder {
    private EggsRecordActivity target;

    @UiThread
    public EggsRecordActivity_ViewBinding(EggsRecordActivity target) {
        // The window's decor view is the search root, so the content view has to be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EggsRecordActivity_ViewBinding(EggsRecordActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        // No type check here because the field is declared as View.
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EggsRecordActivity target = this.target;
        // Guards against a second unbind after the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        target.load_failed = null;
    }
}
