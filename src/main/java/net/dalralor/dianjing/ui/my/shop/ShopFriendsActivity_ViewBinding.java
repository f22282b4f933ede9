/*
 * ButterKnife view binding for ShopFriendsActivity: the constructor looks up the list, the refresh
 * layout, the empty view and its text by id in the given root and assigns them to the activity's
 * fields, and unbind clears them again. Each lookup is required, so a layout lacking any of these
 * ids fails at bind time.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class ShopFriendsActivity_ViewBinding implements Unbinder {
	private ShopFriendsActivity target;

	@UiThread
	public ShopFriendsActivity_ViewBinding(ShopFriendsActivity target) {
		// With no root given, the activity window's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ShopFriendsActivity_ViewBinding(ShopFriendsActivity target, View source) {
		this.target = target;

		target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
		target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ShopFriendsActivity target = this.target;
		// A second unbind throws, because the target was set to null on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;
		target.refreshLayout = null;
		target.emptyView = null;
		target.tv_empty = null;
	}
}
