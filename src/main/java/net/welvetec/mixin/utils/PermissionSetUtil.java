/*
 * Checks Android runtime permissions and requests the storage one, reporting the outcome through a
 * three-callback listener that may be null. applyPermissionUpdate first checks whether a request
 * is needed. If it is, the request goes through RxPermissions, and a denial shows a dialog that
 * can open this app's system settings screen.
 */
package net.welvetec.mixin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions.RxPermissions;

import net.welvetec.mixin.R;

public class PermissionSetUtil {

    /**
     * The quit button reports onUnGranted. The settings button reports onToGranted right after
     * launching settings, before the user has changed anything there.
     */
    public static void showMissingPermissionDialog(final Context context, final OnInterfaceListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.basic_help);
        builder.setMessage(R.string.basic_string_help_text);

        // 拒绝
        builder.setNegativeButton(R.string.basic_quit, (dialog, which) -> {
            dialog.dismiss();
            if(listener != null)listener.onUnGranted();
        });
        builder.setPositiveButton(R.string.basic_settings, (dialog, which) -> {
            startAppSettings(context);
            if(listener != null)listener.onToGranted();
        });
        // Back presses and outside touches cannot close the dialog, so one of the two buttons, and
        // with it a callback, is always chosen.
        builder.setCancelable(false);
        builder.show();
    }

    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form "package:" plus this app's package name, which selects its own
        // details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static boolean checkPermissionUpdate(Activity activity){
        // Returns true only on API 23 or later with the permission not yet granted. Below 23 it is
        // always false, so callers skip the request.
        return Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissionLocation(Activity activity){
        return Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static void applyPermissionUpdate(Activity activity, final OnInterfaceListener listener){
        if (checkPermissionUpdate(activity)) {
            // 在Marshmallow中 请求权限
            new RxPermissions(activity)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        // requestEach emits one result per requested name, so the branch runs once
                        // for the storage permission.
                        if(permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            if (!permission.granted) {
                                showMissingPermissionDialog(activity, listener);
                            }else {
                                if(listener != null)listener.onGranted();
                            }
                        }
                    });
        }else {
            // No request is needed, so onGranted runs synchronously, before this method returns.
            if(listener != null)listener.onGranted();
        }
    }

    public interface OnInterfaceListener {
        void onGranted();
        void onUnGranted();
        void onToGranted();
    }
}
