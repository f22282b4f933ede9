/*
 * Shows one shared loading dialog at a time through static methods that all work on a single
 * static instance. show(context, message) and showMessage first dismiss any held dialog, then
 * build a fresh one from the load-dialog layout. show(context) instead reuses a held instance and
 * only swaps its content view. dismissDialog and doDismiss dismiss the instance and clear the
 * static reference, so the next show call builds a new dialog. setMessage writes into the message
 * view of whatever dialog is currently held.
 */
package net.dalralor.dianjing.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalralor.dianjing.R;

public class ProgressDialogHelper extends Dialog {

	/**
	 * The one dialog shared by every static call; null means none is held.
	 */
	private static ProgressDialogHelper customProgressDialog = null;
	private Context mContext = null;
	private RelativeLayout rootLayout;

	/**
	 * Static, so it points at the message view of the dialog built most recently by show(context,
	 * message) or showMessage.
	 */
	private static TextView mTv_title;

	public ProgressDialogHelper(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * This constructor leaves mContext null; the static builders assign it after construction.
	 */
	public ProgressDialogHelper(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示Dialog
	 */
	public static void show(Context context, String message) {
		// Each call builds a new dialog and overwrites the shared reference. A dialog still
		// showing from an earlier call is dismissed first.
		dismissDialog();
		customProgressDialog = new ProgressDialogHelper(context,
				R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_load_dialog, null);
		mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		// The view is made visible only for a message that StringUtil counts as non-empty;
		// otherwise the layout's own visibility stays.
		if (StringUtil.isNotNull(message)) {
			mTv_title.setText(message);
			mTv_title.setVisibility(View.VISIBLE);
		}
		customProgressDialog.mContext = context;
		customProgressDialog.setCanceledOnTouchOutside(false);

		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setContentView(view);

		if (customProgressDialog != null) {
			// setMessage finds the text view through the shared dialog, so it depends on the
			// content view set just above.
			customProgressDialog.setMessage(message);
		}

		if (!customProgressDialog.isShowing())
			customProgressDialog.show();

	}


	/**
	 * 显示Dialog
	 */
	public static void showMessage(Context context, String message) {
		dismissDialog();
		customProgressDialog = new ProgressDialogHelper(context,
				R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_load_dialog, null);
		mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		// This method always shows the fixed loading text, both here and through setMessage below.
		mTv_title.setText("正在加载中");
		mTv_title.setVisibility(View.VISIBLE);

		customProgressDialog.mContext = context;
		customProgressDialog.setCanceledOnTouchOutside(false);

		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setContentView(view);

		if (customProgressDialog != null) {
			customProgressDialog.setMessage("正在加载中");
		}
		if (!customProgressDialog.isShowing())
			customProgressDialog.show();
	}

	public static void show(Context context) {
		// A held instance is reused even if it was built with another context; mContext is updated
		// and a newly inflated view replaces its content.
		if (customProgressDialog == null) {
			customProgressDialog = new ProgressDialogHelper(context,
					R.style.CustomProgressDialog);
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_load_dialog, null);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setContentView(view);

		customProgressDialog.mContext = context;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (!customProgressDialog.isShowing())
			try {
				customProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Errors from dismiss are printed, and the reference is cleared even when dismiss throws.
	 */
	public static void dismissDialog() {
		if (customProgressDialog == null) {
			return;
		}

		try {
			customProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}


		customProgressDialog = null;
	}

	/**
	 * Unlike dismissDialog, an exception from dismiss propagates here, and the reference then
	 * stays set.
	 */
	public static void doDismiss() {

		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
			customProgressDialog = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}

	}


	public ProgressDialogHelper setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * Works on the static instance, not on this; if no dialog is held, the lookup throws
	 * NullPointerException.
	 */
	public ProgressDialogHelper setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}

	private static boolean isWindowActive() {
		Activity activity = (Activity) customProgressDialog.mContext;

		return !activity.isFinishing() && activity.getWindow().isActive();
	}

}
