/*
 * Shows an upload dialog with a progress bar and an indicator image that slides with the value.
 * show binds the static progressBar and imageView to a freshly inflated layout_progress_bar.
 * setProgress moves both, and dismissDialog nulls the views so later setProgress calls return at
 * once. The dialog, the views and the progress values are all static, so one upload dialog is
 * tracked at a time.
 */
package net.welvetec.mixin.utils;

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

import net.welvetec.mixin.R;

public class ProgressUploadHelper extends Dialog {

    private static ProgressUploadHelper customProgressDialog = null;
    private Context mContext = null;
    /**
     * Latest value passed to setProgress; setPos reads it when its posted task runs.
     */
    private static int myProgress = 0;
    /**
     * Last value applied, used to skip repeats; show resets it to 0, so a first setProgress(0)
     * after show does nothing.
     */
    private static int myLastProgress = 0;
    private static ProgressBar progressBar;
    private static ImageView imageView;
    private static int index = 0;
    public ProgressUploadHelper(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * progressBar and imageView are bound again to the new layout on every call, and the last
     * progress goes back to 0. setProgress depends on this binding.
     */
    public static void show(Context context) {
        // Reuses the tracked dialog if there is one, replacing its content view below.
        if (customProgressDialog == null) {
            customProgressDialog = new ProgressUploadHelper(context, R.style.CustomProgressDialog);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, null);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);
        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        myLastProgress = 0;
        imageView = (ImageView) view.findViewById(R.id.imageView);

        LXUtils.setImage(context, Integer.valueOf(R.mipmap.ic_progress), imageView);

        if (!customProgressDialog.isShowing()) {
            try {
                customProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once before show or after dismissDialog, and when p equals the last applied
     * value, e.g. 40 then 40 again. The margin update is posted to the image view's queue; the
     * task checks imageView again because dismissDialog may clear it before the task runs.
     */
    public static void setProgress(final Context context, int p) {
        if (progressBar == null) {
            return;
        }

        myProgress = p;
        if (myProgress == myLastProgress) {
            return;
        }
        myLastProgress = myProgress;

        progressBar.setProgress(myProgress);

        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) setPos(context);
            }
        });
    }

    public static void setPos(Context context) {
        // Reads myProgress at run time, so every queued task applies the newest value. In integer
        // math, 0 gives 20dp, 40 gives 100 + 20 = 120dp, 33 gives 82 + 20 = 102dp and 100 gives
        // 270dp, which ViewUtils.dip2px then converts. imageView must be set.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

        // move the indicator along a 250dp track, offset by 20dp
        mlp.leftMargin = (int) ViewUtils.dip2px(context, myProgress * 250 / 100 + 20);

        imageView.setLayoutParams(mlp);
    }

    /**
     * The views are always released. The dialog reference is dropped only while the dialog is
     * showing, after dismiss() is called, even while the host Activity is finishing.
     */
    public static void dismissDialog() {
        progressBar = null;
        imageView = null;
        if (customProgressDialog != null) {
            if (customProgressDialog.isShowing()) {
                try {
                    customProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                customProgressDialog = null;
            }

        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is consumed, so Back cannot close the dialog; held-key repeats
        // go to Dialog's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            return true;// consume the back key
        return super.onKeyDown(keyCode, event);
    }
}
