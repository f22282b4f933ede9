/*
 * Binds MorePostsActivity's list, refresh layout and empty view by id from a root view, and clears
 * those fields again on unbind; the one-argument constructor uses the window's decor view as that
 * root.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.XCRecyclerView;

public class MorePostsActivity_ViewBinding implements Unbinder {
	private MorePostsActivity target;

	@UiThread
	public MorePostsActivity_ViewBinding(MorePostsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MorePostsActivity_ViewBinding(MorePostsActivity target, View source) {
		this.target = target;

		// Each lookup is required: a missing id, or a view of the wrong type, fails with the
		// quoted field name in the message.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XCRecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
		target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		MorePostsActivity target = this.target;
		// The target is nulled on the first call, so a second unbind throws instead of clearing
		// the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
		target.emptyView = null;
	}
}
