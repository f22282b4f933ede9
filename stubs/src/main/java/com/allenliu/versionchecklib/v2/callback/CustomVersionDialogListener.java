/*
 * Stand-in for CustomVersionDialogListener of AllenVersionChecker (com.allenliu.versionchecklib).
 * Not the real package: it is not served here. Makes the dialog that announces a new version.
 */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
