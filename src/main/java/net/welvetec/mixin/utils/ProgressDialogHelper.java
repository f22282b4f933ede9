/*
 * Keeps one loading dialog in a static field that any screen can show, relabel or dismiss through
 * static calls. Each show path inflates layout_load_dialog with the CustomProgressDialog style,
 * centers the window and turns off outside-touch cancel. It shows the dialog only when it is not
 * already showing and the Activity is not finishing. show(Context, String) and showMessage dismiss
 * the tracked dialog and build a new one, while show(Context) reuses it and only swaps its content
 * view. dismissDialog and doDismiss close it and clear the field, so the next show starts fresh.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;

public class ProgressDialogHelper extends Dialog {

    /**
     * The only dialog the static methods act on; null when nothing is tracked, which makes
     * show(Context) build a new one.
     */
    private static ProgressDialogHelper customProgressDialog = null;
    /**
     * Label of the layout most recently inflated by show(Context, String) or showMessage; being
     * static, it keeps pointing there even after a later show(Context) swaps the content.
     */
    private static TextView mTv_title;
    private RelativeLayout rl;
    private Context mContext = null;

    /**
     * Default-theme constructor; the static helpers use the themed one instead.
     */
    public ProgressDialogHelper(Context context) {
        super(context);
        mContext = context;
    }

    public ProgressDialogHelper(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Always builds a new dialog and replaces the tracked one, which is dismissed first. The
     * label is filled and made visible only when message passes StringUtil.isNotNull. The context
     * must be an Activity because of the cast before show().
     */
    public static void show(Context context, String message) {
        dismissDialog();
        customProgressDialog = new ProgressDialogHelper(context, R.style.CustomProgressDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_dialog, null);
        mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);

        if (StringUtil.isNotNull(message)) {
            mTv_title.setText(message);
            mTv_title.setVisibility(View.VISIBLE);
        }

        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);

        if ((customProgressDialog != null)) {
            // Writes message through findViewById on the tracked dialog, which finds the label
            // only after setContentView; this runs even when the isNotNull check failed, though
            // visibility is then left as the layout sets it.
            customProgressDialog.setMessage(message);
        }


        // If the Activity is finishing, show() is skipped but the new dialog stays tracked until a
        // dismiss call clears it.
        if (!customProgressDialog.isShowing() && !((Activity) context).isFinishing()) {

            customProgressDialog.show();
        }
    }


    /**
     * Same steps as show(Context, String), except that the label always gets the fixed text 正在加载中
     * and is made visible.
     */
    public static void showMessage(Context context, String message) {
        dismissDialog();
        customProgressDialog = new ProgressDialogHelper(context, R.style.CustomProgressDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_dialog, null);
        mTv_title = (TextView) view.findViewById(R.id.id_tv_loadingmsg);

        mTv_title.setText("正在加载中");
        mTv_title.setVisibility(View.VISIBLE);


        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);

        if ((customProgressDialog != null)) {
            customProgressDialog.setMessage("正在加载中");
        }


        if (!customProgressDialog.isShowing() && !((Activity) context).isFinishing()) {

            customProgressDialog.show();
        }
    }


    /**
     * Reuses the tracked dialog when there is one and replaces its content with a fresh layout
     * whose label is not set here; mTv_title is not updated. Any exception from show() is printed
     * and swallowed.
     */
    public static void show(Context context) {
        if (customProgressDialog == null) {
            customProgressDialog = new ProgressDialogHelper(context, R.style.CustomProgressDialog);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_dialog, null);


        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setContentView(view);
        customProgressDialog.mContext = context;
        customProgressDialog.setCanceledOnTouchOutside(false);

        if (!customProgressDialog.isShowing() && !((Activity) context).isFinishing()) {
            try {
                customProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An exception thrown by dismiss() is printed, and the field is cleared either way.
     */
    public static void dismissDialog() {
        if (customProgressDialog != null) {
            try {
                customProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            customProgressDialog = null;
        }
    }

    /**
     * Unlike dismissDialog, an exception from dismiss() propagates and the field keeps its value.
     */
    public static void doDismiss() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }

    public ProgressDialogHelper setTitile(String strTitle) {

        return customProgressDialog;
    }

    /**
     * setMessage 提示内容
     *
     * @param strMessage
     * @return
     */
    public ProgressDialogHelper setMessage(String strMessage) {
        // Looks up the label on the static dialog rather than on this, so it throws
        // NullPointerException when none is tracked; returns that dialog for chaining.
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
