/*
 * Shows short or long toasts built from the toast_view layout, with the text put into tv_toast and
 * the toast centred, pushed 180dp down, or left at the default position. The variants without a
 * context use the top activity from ActivityContainer and do nothing when there is none. On API 24
 * and 25, each toast's internal handler is replaced before show(), using reflection that the
 * static block sets up once. The replacement is a wrapper that drops exceptions raised while it
 * handles a message.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;

/**
 * Toast统一管理类
 */
public class ToastUtils {

    /**
     * Reflection handles for Toast.mTN and its mHandler, looked up only on API 24–25; if the
     * lookup fails they stay null and hook() silently does nothing.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    private static long time = 0;

    static {
        // The range covers N (24) through N_MR1 (25) inclusive; any reflection failure is ignored
        // and leaves toasts unwrapped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must be called before show(), so the wrapper is in place before the toast's handler gets its
     * messages.
     */
    private static void setHook(Toast mToast) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            hook(mToast);
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // The previous handler is kept and delegated to, so toast behaviour is unchanged
            // except that exceptions are caught.
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * Built with Handler's no-argument constructor, so it takes the looper of the thread creating
     * the toast; that thread must have one.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // For messages without their own callback, the base dispatch ends in handleMessage
            // below, which forwards to the original handler; any Exception on that path is dropped
            // here.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // ignore the exception
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    public static void toastShort(String msg) {
        try {
            if (ActivityContainer.getInstance().getTop() == null) return;
            LayoutInflater inflater = LayoutInflater.from(ActivityContainer.getInstance().getTop());
            View layoutView = inflater.inflate(R.layout.toast_view, null);
            TextView toastText = layoutView.findViewById(R.id.tv_toast);
            toastText.setText(msg);
            Toast toast = new Toast(ActivityContainer.getInstance().getTop());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layoutView);
            setHook(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toastBottomShort(String msg) {
        try {
            if (ActivityContainer.getInstance().getTop() == null) return;
            LayoutInflater inflater = LayoutInflater.from(ActivityContainer.getInstance().getTop());
            View layoutView = inflater.inflate(R.layout.toast_view, null);
            TextView toastText = layoutView.findViewById(R.id.tv_toast);
            toastText.setText(msg);
            Toast toast = new Toast(ActivityContainer.getInstance().getTop());
            toast.setDuration(Toast.LENGTH_SHORT);
            // The y offset is 180dp converted to pixels for the top activity, measured down from
            // the centre.
            toast.setGravity(Gravity.CENTER, 0, ViewUtils.dp2px(ActivityContainer.getInstance().getTop(), 180));
            toast.setView(layoutView);
            setHook(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toastShort(String msg, Context context) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layoutView = inflater.inflate(R.layout.toast_view, null);
            TextView toastText = layoutView.findViewById(R.id.tv_toast);
            toastText.setText(msg);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layoutView);
            setHook(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No gravity is set, so the system's default toast position is used, unlike toastShort with a
     * context.
     */
    public static void toast(String msg, Context context) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layoutView = inflater.inflate(R.layout.toast_view, null);
            TextView toastText = layoutView.findViewById(R.id.tv_toast);
            toastText.setText(msg);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layoutView);
            setHook(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as toast() but LENGTH_LONG; note that the context is the first argument here.
     */
    public static void toastLong(Context context, String msg) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layoutView = inflater.inflate(R.layout.toast_view, null);
            TextView toastText = layoutView.findViewById(R.id.tv_toast);
            toastText.setText(msg);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layoutView);
            setHook(toast);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
