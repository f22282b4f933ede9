/*
 * Stand-in for Type of TimePickerDialog (com.jzxiang.pickerview). Not the real package: it is not
 * served here. Which wheels the dialog shows; the app uses month-day, hour and minute.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    MONTH_DAY_HOUR_MIN
}
