/*
 * Shows one shared upload-progress dialog with a progress bar and an image that slides along with
 * the progress. show builds or reuses the dialog, caches the bar and image in static fields and
 * resets the last applied progress. setProgress updates the bar and posts a move of the image,
 * which setPos computes from the stored progress. dismissDialog clears the cached views first, so
 * setProgress calls after it return without effect. The back key is consumed as in the no-cancel
 * loading dialog.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.dalralor.dianjing.R;

public class ProgressUploadHelper extends Dialog {

	private static ProgressUploadHelper customProgressDialog = null;
	private Context mContext = null;

	private static ProgressBar progressBar;
	private static ImageView imageView;
	private static int index;

	public ProgressUploadHelper(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示Dialog
	 */

	public static void show(Context context) {
		if (customProgressDialog == null) {
			customProgressDialog = new ProgressUploadHelper(context,
					R.style.CustomProgressDialog);
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_progress_bar, null);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setContentView(view);

		customProgressDialog.mContext = context;
		customProgressDialog.setCanceledOnTouchOutside(false);


		progressBar  = (ProgressBar) view.findViewById(R.id.progressBar);
		// After this reset, a nonzero first value in a new session is applied even if it equals
		// the last value from the previous session.
		myLastProgress = 0;
		imageView  = (ImageView) view.findViewById(R.id.imageView);

		LXUtils.setImage(context, R.mipmap.ic_progress, imageView);

		if (!customProgressDialog.isShowing())
			try {
				customProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * setPos reads this field when it runs, so a posted move uses the latest value stored and not
	 * the value at posting time.
	 */
	private static int myProgress;
	private static int myLastProgress;


	/**
	 * A value equal to the last one applied is dropped. myLastProgress starts at 0 and is
	 * reset to 0 by show. An initial 0 is therefore skipped.
	 */
	public static void setProgress(final Context context,int myProgress) {
		if (null==progressBar) return ;
		ProgressUploadHelper.myProgress = myProgress;
		if (ProgressUploadHelper.myProgress==myLastProgress){//给一个保护措施，防止重复刷新
			return;
		}
		myLastProgress = ProgressUploadHelper.myProgress;
		progressBar.setProgress(ProgressUploadHelper.myProgress);
		// The move is queued on the image's UI thread. The null check inside covers dismissDialog
		// clearing imageView before the runnable runs.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				if (imageView != null) setPos(context);
			}
		});
	}

	public static void setPos(Context context) {
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
		// Integer math maps progress 0..100 to 20..270 dp. For example, 50 gives 20 + 12500/100 =
		// 145 dp, and 33 gives 20 + 8250/100 = 102 dp.
		margin.leftMargin=(int) ViewUtils.dip2px(context,20 +  myProgress * 250 / 100);
		imageView.setLayoutParams(margin);
	}

	public static void dismissDialog() {
		// The views are cleared before the showing check, so updates stop even when the dialog is
		// not showing.
		progressBar = null;
		imageView = null;
		if (customProgressDialog == null || !customProgressDialog.isShowing()) {
			return;
		}
		// The dialog is dismissed only while the host Activity is live; mContext must be an
		// Activity for the cast in isWindowActive.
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

	private static boolean isWindowActive() {
		Activity activity = (Activity) customProgressDialog.mContext;

		return !activity.isFinishing() && activity.getWindow().isActive();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
