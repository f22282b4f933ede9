/*
 * Stand-in for TimePickerDialog (com.jzxiang.pickerview). Not the real package: it is not served
 * here. Written from the app's calls: a DialogFragment with three wheels, the day (from the
 * minimum to the maximum time), the hour and the minute, opened on the current time; confirm calls
 * the listener with the chosen time, kept inside the range. The wheels are NumberPickers in their
 * own colours, so the theme and wheel colour and size settings change nothing; wheels never wrap.
 */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private OnDateSetListener mCallBack;
    private String mTitle;
    private String mMonthText = "", mDayText = "", mHourText = "", mMinuteText = "";
    private long mMin, mMax = Long.MAX_VALUE, mCurrent = System.currentTimeMillis();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long firstDay = startOfDay(mMin);
        // The day wheel joins month and day into one entry per day, where the real dialog shows
        // separate month and day wheels; here it also spans at most 366 days from the minimum, so
        // later days cannot be chosen even below the maximum.
        int days = (int) Math.max(1, (startOfDay(Math.min(mMax, firstDay + 365 * DAY)) - firstDay) / DAY + 1);
        long current = Math.max(mMin, Math.min(mMax, mCurrent));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(current);
        String[] dayNames = new String[days];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            day.setTimeInMillis(firstDay + i * DAY);
            dayNames[i] = (day.get(Calendar.MONTH) + 1) + mMonthText + day.get(Calendar.DAY_OF_MONTH) + mDayText;
        }
        LinearLayout wheels = new LinearLayout(getActivity());
        final NumberPicker dayWheel = wheel(wheels, dayNames, (int) ((startOfDay(current) - firstDay) / DAY));
        final NumberPicker hourWheel = wheel(wheels, numbers(24, mHourText), now.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minuteWheel = wheel(wheels, numbers(60, mMinuteText), now.get(Calendar.MINUTE));
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long time = firstDay + dayWheel.getValue() * DAY
                                + hourWheel.getValue() * 60 * 60 * 1000L + minuteWheel.getValue() * 60 * 1000L;
                        time = Math.max(mMin, Math.min(mMax, time));
                        if (mCallBack != null) mCallBack.onDateSet(TimePickerDialog.this, time);
                    }
                })
                .create();
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String[] numbers(int count, String unit) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) names[i] = (i < 10 ? "0" : "") + i + unit;
        return names;
    }

    private NumberPicker wheel(LinearLayout parent, String[] names, int value) {
        NumberPicker wheel = new NumberPicker(getActivity());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(value, names.length - 1)));
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.mCallBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.mTitle = title;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.mMonthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.mDayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.mHourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.mMinuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.mMin = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.mMax = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.mCurrent = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        /**
         * The type is ignored: this stub always shows day, hour and minute wheels, while the real
         * dialog picks its wheels by the type given.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
