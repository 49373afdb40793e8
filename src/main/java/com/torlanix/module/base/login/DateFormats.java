/*
 * Reads two date-time pattern strings from the app resources through the shared context on each
 * call, so they follow the current resource configuration.
 */
package com.torlanix.module.base.login;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.appinfo.AppContextProxy;

public class DateFormats {
    private static final int dateFormatWithAmPm = AppResources.StringRes2.date_format_yyyy_mm_dd_aa_hh_mm;
    private static final int dateFormatWithSeconds = AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm_ss_1;
    private static String getStringById(int id) {
        return AppContextProxy.getInstance().getResources().getString(id);
    }
    public static String getDateTimeAmPm() {
        return getStringById(dateFormatWithAmPm);
    }
    public static String getDateTimeWithSeconds() {
        return getStringById(dateFormatWithSeconds);
    }
}
