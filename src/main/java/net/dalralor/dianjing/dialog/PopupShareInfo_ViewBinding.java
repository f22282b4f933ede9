/*
 * Connects a PopupShareInfo to its layout. The constructor finds every required view by id, casts
 * it into the matching target field, and gives the cancel, confirm, panel and emoji views
 * debouncing click listeners that forward to target.onClick. A missing view or a wrong type fails
 * here in Utils, with a message naming the field. unbind clears the fields and listeners in one
 * pass and throws if it is called again.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;

import net.dalralor.dianjing.R;

public class PopupShareInfo_ViewBinding implements Unbinder
{

	/**
	 * Non-null from construction until the first unbind. unbind uses the null to detect a repeat
	 * call.
	 */
	private PopupShareInfo target;

	/**
	 * These four fields hold the clickable views only so unbind can remove their listeners. The
	 * emoji button is kept this way even though the target has no field for it.
	 */
	private View view2131756046;

	private View view2131756058;

	private View view2131755484;

	private View view2131756073;

	/**
	 * Binds against the activity's decor view, so setContentView must already have run, as it does
	 * before ButterKnife.bind in onCreate.
	 */
	@UiThread
	public PopupShareInfo_ViewBinding(PopupShareInfo target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PopupShareInfo_ViewBinding(final PopupShareInfo target, View source)
	{
		this.target = target;

		View view;
		target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
		target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
		target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
		target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
		target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
		target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
		target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
		target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
		target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
		target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
		target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
		target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
		target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
		target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
		// For a view that is both a field and a click target, the view is found once and then
		// cast, so the listener and the field refer to the same object.
		view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tv_dialog_cancel' and method 'onClick'");
		target.tv_dialog_cancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tv_dialog_cancel'", TextView.class);
		view2131756046 = view;
		// DebouncingOnClickListener suppresses rapid repeat taps before they reach onClick. This
		// matters most for confirm, since each accepted tap there posts an event.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_dialog_sure, "field 'tv_dialog_sure' and method 'onClick'");
		target.tv_dialog_sure = Utils.castView(view, R.id.tv_dialog_sure, "field 'tv_dialog_sure'", TextView.class);
		view2131756058 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		// A tap on the panel container itself goes to onClick, which hides the panel.
		view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
		target.layout = Utils.castView(view, R.id.layout, "field 'layout'", FrameLayout.class);
		view2131755484 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		// The picker is bound only as a field. Its picks reach the activity through the listener
		// given to emojis_view.show.
		target.emojis_view = Utils.findRequiredViewAsType(source, R.id.emojis_view, "field 'emojis_view'", EmoticonPickerView.class);
		view = Utils.findRequiredView(source, R.id.iv_emojis, "method 'onClick'");
		view2131756073 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	/**
	 * The target is nulled first, so a second call hits the IllegalStateException. Afterwards the
	 * activity's view fields are null and must not be used.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
		PopupShareInfo target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_avatar = null;
		target.tv_nickname = null;
		target.tv_description = null;
		target.ll_info = null;
		target.tv_username = null;
		target.ll_badge = null;
		target.ll_sex = null;
		target.iv_sex = null;
		target.tv_age = null;
		target.ll_vip = null;
		target.iv_vip = null;
		target.tv_vip = null;
		target.iv_logo = null;
		target.ed_input = null;
		target.tv_dialog_cancel = null;
		target.tv_dialog_sure = null;
		target.layout = null;
		target.emojis_view = null;

		// Listeners are removed from the views themselves, so those views no longer reference the
		// activity.
		view2131756046.setOnClickListener(null);
		view2131756046 = null;
		view2131756058.setOnClickListener(null);
		view2131756058 = null;
		view2131755484.setOnClickListener(null);
		view2131755484 = null;
		view2131756073.setOnClickListener(null);
		view2131756073 = null;
	}
}
