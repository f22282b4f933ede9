/*
 * A DatePickerDialog whose myShow variant opens it so that touches outside the window do not
 * dismiss it.
 */
package net.welvetec.mixin.utils;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择弹窗
 */
public class MyDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear is zero-based, as DatePickerDialog expects.
     */
    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * 显示，并且点外面不关闭
     */
    public void myShow() {
        setCanceledOnTouchOutside(false);
        show();
    }
}
