/*
 * Formats dates with patterns read from app string resources, creating a new SimpleDateFormat for
 * every call in the default locale and time zone.
 */
package com.torlanix.module.coupon.ui.util;

import android.content.Context;

import com.torlanix.module.base.AppResources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDate(Context pContext, Date pDate) {
        String pattern = pContext.getString(AppResources.string.date_format_yyyy_mm_dd);
        return formatWithPattern(pDate, pattern);
    }

    public static String formatWithPattern(Date pDate, String pPattern) {
        // Because each call gets a fresh instance, no SimpleDateFormat, which is not thread-safe,
        // is shared between callers.
        DateFormat format = new SimpleDateFormat(pPattern);
        return format.format(pDate);
    }

    public static String formatMonthDay(Context pContext, Date pDate) {
        String pattern = pContext.getString(AppResources.string.date_format_mm_dd);
        return formatWithPattern(pDate, pattern);
    }
}
