/*
 * Reads date format patterns from app string resources, in year-month-day and month-day forms.
 * Each call looks the resource up again.
 */
package com.torlanix.reward.util;

import com.torlanix.AppResources.StringRes2;
import com.torlanix.TorlaNixApp;

public class DateFormatHelper {

    /**
     * These hold string resource ids, not the patterns themselves.
     */
    private final static int dateFormatYmd = StringRes2.date_format_yyyy_mm_dd;
    private final static int dateFormatMd = StringRes2.date_format_mm_dd;

    private static String getStringResource(int id) {
        return TorlaNixApp.getAppResources().getString(id);
    }

    public static String getYmdFormat() {
        return getStringResource(dateFormatYmd);
    }

    public static String getMdFormat() {
        return getStringResource(dateFormatMd);
    }
}
