/*
 * Connects FragmentRelationInvite's annotated view fields to views found by id in the inflated
 * layout, and sends clicks on the clear-search icon to its onClick. A lookup throws if a view is
 * missing or has the wrong type. unbind nulls the fields and detaches the click listener, and a
 * second unbind throws.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class FragmentRelationInvite_ViewBinding implements Unbinder {
	private FragmentRelationInvite target;

	/**
	 * Keeps the clear-search view so unbind can remove its click listener after the target's
	 * fields are cleared.
	 */
	private View view2131755418;

	@UiThread
	public FragmentRelationInvite_ViewBinding(final FragmentRelationInvite target, View source) {
		this.target = target;

		View view;
		target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
		view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'");
		target.im_clear_search = Utils.castView(view, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
		view2131755418 = view;
		// Debouncing drops repeat clicks in quick succession, before the fragment's own fast-click
		// check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
		target.listView_relation = Utils.findRequiredViewAsType(source, R.id.listView_relation, "field 'listView_relation'", ListView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
		target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
		target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FragmentRelationInvite target = this.target;
		// Clearing target first makes any second unbind fail fast instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ed_search = null;
		target.im_clear_search = null;
		target.iv_search = null;
		target.listView_relation = null;
		target.refreshLayout = null;
		target.emptyView = null;
		target.load_failed = null;
		target.tv_empty = null;

		// Removing the listener breaks the view's reference back to the fragment.
		view2131755418.setOnClickListener(null);
		view2131755418 = null;
	}
}
