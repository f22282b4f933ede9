/*
 * Shows one shared loading dialog that the back key cannot close, following the same static
 * single-instance pattern. show(context, message) replaces any held dialog with a new one that
 * always shows the message. show(context) reuses a held instance and swaps in fresh content.
 * dismissDialog dismisses the dialog only while its host Activity is live, and it clears the
 * reference once a showing dialog is handled. The onKeyDown override consumes the first back
 * press.
 */
package net.dalralor.dianjing.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalralor.dianjing.R;

public class ProgressDialogHelperNoCancel extends Dialog {

	private static ProgressDialogHelperNoCancel customProgressDialog = null;
	private Context mContext = null;
	private RelativeLayout rootLayout;

	private static TextView mTv_title;

	public ProgressDialogHelperNoCancel(Context context) {
		super(context);
		mContext = context;
	}

	public ProgressDialogHelperNoCancel(Context context, int theme) {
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
		// A held dialog is dismissed only if it is showing; a hidden one is simply replaced.
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			try {
				customProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		customProgressDialog = new ProgressDialogHelperNoCancel(context,
				R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_load_dialog, null);
		mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		// The message is set and made visible unconditionally, even when it is null or empty.
		mTv_title.setText(message);
		mTv_title.setVisibility(View.VISIBLE);
		customProgressDialog.mContext = context;

		customProgressDialog.setCanceledOnTouchOutside(false);

		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setContentView(view);

		if (customProgressDialog != null) {
			customProgressDialog.setMessage(message);
		}

		if (!customProgressDialog.isShowing())
			customProgressDialog.show();

	}

	public static void show(Context context) {
		if (customProgressDialog == null) {
			customProgressDialog = new ProgressDialogHelperNoCancel(context,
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

	public static void dismissDialog() {
		// A held but hidden dialog returns here with the reference kept, so a later show(context)
		// reuses it.
		if (customProgressDialog == null || !customProgressDialog.isShowing()) {
			return;
		}
		// isWindowActive casts mContext to Activity, so the context given to show must be an
		// Activity. When that Activity is finishing or its window is inactive, dismiss is skipped
		// but the reference is still cleared.
		if (isWindowActive()) {
			try {
				customProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		customProgressDialog = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}


	}


	public ProgressDialogHelperNoCancel setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * Looks up the view on the static instance, so it throws NullPointerException when no dialog
	 * is held.
	 */
	public ProgressDialogHelperNoCancel setMessage(String strMessage) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the first back key-down stops it from reaching Dialog's own handling;
		// repeated key-downs go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
