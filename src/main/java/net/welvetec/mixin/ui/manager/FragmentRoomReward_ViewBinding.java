/*
 * Binds the reward fragment's view fields to the views in its inflated layout and clears them on
 * unbind. The constructor looks up each view by id and writes it into the target's fields, which
 * is why those fields aren't private. unbind drops the target reference first and then nulls every
 * field, so the fragment keeps no hold on the views.
 */
package net.welvetec.mixin.ui.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

/**
 * 房间打赏列表界面的视图绑定
 *
 */
public class FragmentRoomReward_ViewBinding implements Unbinder {
    private FragmentRoomReward target;

    @UiThread
    public FragmentRoomReward_ViewBinding(FragmentRoomReward target, View source) {
        this.target = target;

        // Each lookup throws if the id isn't in the layout or the found view isn't of the type
        // asked for.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentRoomReward target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even while the fragment object itself
        // lives on.
        target.refreshLayout = null;
        target.tv_empty = null;
        target.emptyView = null;
        target.load_failed = null;
        target.recyclerView = null;
    }
}
