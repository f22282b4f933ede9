/*
 * Shows a shared loading dialog that the user cannot close with an outside touch, and whose first
 * Back press is swallowed. One instance lives in a static field. show(Context, String) replaces it
 * with a new one carrying the message, show(Context) reuses it and swaps in a fresh layout, and
 * dismissDialog closes and clears it. No path here casts the context to Activity or checks whether
 * it is finishing. Exceptions from show() and dismiss() are printed and swallowed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;

public class ProgressDialogHelperNoCancel extends Dialog {

    private static ProgressDialogHelperNoCancel customProgressDialog = null;
    private static TextView mTv_title;
    private RelativeLayout rl;
    private Context mContext = null;

    public ProgressDialogHelperNoCancel(Context context) {
        super(context);
        mContext = context;
    }

    public ProgressDialogHelperNoCancel(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void show(Context context, String message) {
        // Only a showing dialog is dismissed; one that is tracked but not showing is replaced
        // below without a dismiss call.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            try {
                customProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        customProgressDialog = new ProgressDialogHelperNoCancel(context, R.style.CustomProgressDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_dialog, null);
        mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        // The message is set and made visible with no null or empty check.
        mTv_title.setText(message);
        mTv_title.setVisibility(View.VISIBLE);


        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);

        if ((customProgressDialog != null)) {
            // Sets the same text again through the dialog's own lookup, which finds the label only
            // after setContentView.
            customProgressDialog.setMessage(message);
        }


        if (!customProgressDialog.isShowing()) {
            try {
                customProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a dialog only when none is tracked; otherwise the content is replaced with a fresh
     * layout whose label is not set here.
     */
    public static void show(Context context) {
        if (customProgressDialog == null) {
            customProgressDialog = new ProgressDialogHelperNoCancel(context, R.style.CustomProgressDialog);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_dialog, null);


        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);
        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);

        if (!customProgressDialog.isShowing()) {
            try {
                customProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while the dialog is showing. dismiss() is called, even while the host Activity is
     * finishing, and the reference is dropped. If the dialog is not showing, the reference
     * is kept, and show(Context) reuses it.
     */
    public static void dismissDialog() {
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

    public ProgressDialogHelperNoCancel setTitile(String strTitle) {

        return customProgressDialog;
    }

    /**
     * setMessage 提示内容
     *
     * @param strMessage
     * @return
     */
    public ProgressDialogHelperNoCancel setMessage(String strMessage) {
        // Reads through the static dialog, not this, so it throws NullPointerException when none
        // is tracked.
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press (repeat count 0) is consumed; repeats of a held key fall
        // through to Dialog's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            return true;// consume the back key
        return super.onKeyDown(keyCode, event);
    }
}
