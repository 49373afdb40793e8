/*
 * Immutable request for a date picker, carrying the field the chosen date is meant for and the
 * starting year, month and day.
 */
package com.torlanix.event;

import android.widget.EditText;

/**
 * Asks the member screen to open a date picker for a form field, starting at the given date
 * (zeros mean today). isBirthday caps the date at yesterday.
 */
public class MemberzoneSettingDatePickerEvent {
    private final EditText editText;
    private final int year;
    /**
     * Passed through as given; the poster and the subscriber must agree on whether month counts
     * from 0 or 1.
     */
    private final int month;
    private final int day;
    private final boolean isBirthday;

    public MemberzoneSettingDatePickerEvent(EditText editText, int year, int month, int day, boolean isBirthday) {
        this.editText = editText;
        this.year = year;
        this.month = month;
        this.day = day;
        this.isBirthday = isBirthday;
    }

    public EditText getEditText() {
        return editText;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean getIsBirthday() {
        return isBirthday;
    }
}
