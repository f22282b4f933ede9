/*
 * Wires a PopupScreenshot to its views. The constructor looks up the thumbnail image and the share
 * grid by id, assigns them into the target's fields, and sends clicks on the close view through a
 * debouncing listener to target.onClick. unbind reverses this and may run only once; afterwards
 * the target's view fields are null.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PopupScreenshot_ViewBinding implements Unbinder
{

	private PopupScreenshot target;

	/**
	 * Kept only so unbind can detach the close listener, because the target has no field for the
	 * close view.
	 */
	private View view2131756049;

	@UiThread
	public PopupScreenshot_ViewBinding(PopupScreenshot target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PopupScreenshot_ViewBinding(final PopupScreenshot target, View source)
	{
		this.target = target;

		View view;
		target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
		target.gv_share = Utils.findRequiredViewAsType(source, R.id.gv_share, "field 'gv_share'", GridView.class);
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
		view2131756049 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		PopupScreenshot target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_thumb = null;
		target.gv_share = null;

		view2131756049.setOnClickListener(null);
		view2131756049 = null;
	}
}
