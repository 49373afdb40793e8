/*
 * Shows a date picker dialog for a form field and writes the picked date back into an EditText.
 * newInstance stores an optional 1-based start date and a max-date flag in the arguments Bundle.
 * onCreateDialog reads them, falling back to today, and builds a DatePickerDialog whose title
 * stays fixed to one string. The caller must hand over the target field through setDateTarget
 * after creating the fragment, and onDateSet then writes the date into it as year-month-day text.
 */
package com.torlanix.membercard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.EditText;

import com.torlanix.AppResources;

import java.util.Calendar;

/**
 * Samsung SDK 21, 22 改用 Holo 主題顯示 DatePicker<br/>
 * {@link #newInstance(int, int, int, boolean)} 可初始化 DatePicker<br/>
 * {@link #setDateTarget(EditText)} 傳送目標 View<br/>
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
    /**
     * Bundle keys for the start date and the max-date flag; the month stored under ARG_MONTH is
     * 1-based, matching the form's text.
     */
    private static String ARG_YEAR = "datepickerfragment.bundle.year";
    private static String ARG_MONTH = "datepickerfragment.bundle.month";
    private static String ARG_DAY = "datepickerfragment.bundle.day";
    private static String ARG_HAS_MAX = "datepickerfragment.bundle.has.max";

    /**
     * Held only in a field, not in the arguments, so it is gone if the system recreates the
     * fragment.
     */
    private EditText dateTarget;

    public static DatePickerFragment newInstance(int year, int month, int day, boolean hasMaxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        // A zero in any part means no start date: none of the three keys is written and
        // onCreateDialog falls back to today, so (2020, 3, 0) opens on today's date.
        if (year != 0 && month != 0 && day != 0) {
            args.putInt(ARG_YEAR, year);
            args.putInt(ARG_MONTH, month);
            args.putInt(ARG_DAY, day);
        }
        args.putBoolean(ARG_HAS_MAX, hasMaxDate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDateTarget(EditText target) {
        this.dateTarget = target;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Today's date is the default for any part missing from the arguments; Calendar months
        // here are 0-based.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getArguments() != null && getArguments().containsKey(ARG_YEAR)) {
            year = getArguments().getInt(ARG_YEAR);
        }

        if (getArguments() != null && getArguments().containsKey(ARG_MONTH)) {
            // The stored month is 1-based while DatePickerDialog takes 0-based, so a stored 3
            // (March) becomes 2.
            month = getArguments().getInt(ARG_MONTH) - 1;
        }

        if (getArguments() != null && getArguments().containsKey(ARG_DAY)) {
            day = getArguments().getInt(ARG_DAY);
        }

        ContextWrapper context = getActivity();
        // Samsung devices on API 21 or 22 get a Holo Light dialog theme instead of the activity's
        // own theme.
        if (shouldUseHoloTheme()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        // setTitle ignores its argument and always sets the fixed title string, so every title
        // change, including any made inside super.onDateChanged, ends with that same text.
        DatePickerDialog dialog = new DatePickerDialog(context, this, year, month, day) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                setTitle(getResources().getString(AppResources.StringRes2.member_zone_date_dialog_title));
            }

            @Override public void setTitle(CharSequence title) {
                super.setTitle(getResources().getString(AppResources.StringRes2.member_zone_date_dialog_title));
            }
        };

        // The cap is yesterday relative to the current time and is applied only when the flag was
        // set: opened on the 10th, the latest day that can be picked is the 9th.
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (getArguments() != null &&
            getArguments().containsKey(ARG_HAS_MAX) &&
            getArguments().getBoolean(ARG_HAS_MAX)) {
            dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Writes "year-month-day" with a 1-based month and no zero padding, for example 2020-3-5.
        // setupDatePicker splits this text on "-" to reopen the picker. dateTarget must be set
        // before a date is picked; if it is missing, such as after the fragment is recreated,
        // nothing is written.
        if (this.dateTarget == null) {
            return;
        }
        this.dateTarget.setText(String.valueOf(year)
            + "-" + String.valueOf(month + 1)
            + "-" + String.valueOf(day));
    }

    private static boolean shouldUseHoloTheme() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung")
            && isSdkInRange(Build.VERSION_CODES.LOLLIPOP,
                          Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Both bounds are inclusive, so 21 and 22 both pass.
     */
    private static boolean isSdkInRange(int minSdk, int maxSdk) {
        return Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT <= maxSdk;
    }
}
