/*
 * Stand-in for OnDateSetListener of TimePickerDialog (com.jzxiang.pickerview). Not the real
 * package: it is not served here. Called with the chosen time when the dialog is confirmed.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
