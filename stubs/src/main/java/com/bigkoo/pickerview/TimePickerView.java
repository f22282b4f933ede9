/*
 * Stand-in for TimePickerView of Android-PickerView (com.bigkoo.pickerview). Not the real
 * package: it is not served here. Written from the app's calls: show() opens a bottom dialog with
 * a date picker set to the given date and range, and calls the listener with the chosen day on
 * confirm. The app picks days only (birthday), so there is no time-of-day wheel; the date picker
 * draws its own labels and dividers, so setLabel, setDividerColor, setContentSize and
 * isCenterLabel change nothing.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final DatePicker picker = new DatePicker(mBuilder.context);
        picker.setCalendarViewShown(false);
        if (mBuilder.startDate != null) picker.setMinDate(mBuilder.startDate.getTimeInMillis());
        if (mBuilder.endDate != null) picker.setMaxDate(mBuilder.endDate.getTimeInMillis());
        Calendar date = mBuilder.date != null ? mBuilder.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        PickerDialog.show(mBuilder.context, mBuilder.title, picker, new PickerDialog.OnConfirm() {
            @Override
            public void onConfirm(View confirm) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                if (mBuilder.listener != null) mBuilder.listener.onTimeSelect(chosen.getTime(), confirm);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }
}
