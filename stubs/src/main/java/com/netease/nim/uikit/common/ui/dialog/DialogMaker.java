// Stand-in for NetEase IM UI kit (uikit) common.ui.dialog.DialogMaker: the kit is not served here.
// One progress dialog at a time, shown and dismissed on request.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean canCancelable,
                                                    DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
