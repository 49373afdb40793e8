/*
 * Time helpers: unit conversion to milliseconds, parsing and formatting with patterns from string
 * resources, truncation by a format-then-parse round trip, and checks against the current clock.
 * Patterns are fetched through AppContextProxy on each call, so that proxy must be ready before
 * parsing or truncating.
 */
package com.torlanix.module.base.utils;

import com.torlanix.module.base.AppResources;

import com.torlanix.module.base.appinfo.AppContextProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

	public static long secondsToMillis(long seconds) {
		return seconds * 1000;
	}

	public static long hoursToMillis(long hours) {
		// Long arithmetic; for example 2 hours gives 7,200,000.
		return 3600 * hours * 1000;
	}

	/**
	 * A fixed 86,400 seconds; daylight-saving days are not accounted for.
	 */
	private static final long ONE_DAY_SECONDS = 24 * 3600;

	public static long daysToMillis(long days) {
		return ONE_DAY_SECONDS * days * 1000;
	}

	private static final int dateFormatYmdAltResId = AppResources.StringRes2.date_format_yyyy_mm_dd_1;

	public static long parseDate(String dateString) throws ParseException {
		// Uses the default locale and time zone; throws ParseException when the start of the text
		// does not match the pattern.
		return new SimpleDateFormat(getAltDatePattern()).parse(dateString).getTime();
	}

	public static long parseDateTime(String dateString) throws ParseException {
		return new SimpleDateFormat(getDateTimePattern()).parse(dateString).getTime();
	}

	public static int daysBetween(long startTimeInMilli, long endTimeInMilli) {
		long diff = endTimeInMilli - startTimeInMilli;
		// Integer division truncates toward zero: 36 hours apart gives 1, and -36 hours gives -1.
		return (int) (diff / (ONE_DAY_SECONDS * 1000));
	}

	public static long truncateToDate(long millis) throws ParseException {
		Date date = new Date();
		date.setTime(millis);
		// Formatting and then parsing back drops every field the pattern does not print.
		String truncated = new SimpleDateFormat(getAltDatePattern()).format(date);
		return parseDate(truncated);
	}

	public static long truncateToDateTime(long millis) throws ParseException {
		Date date = new Date();
		date.setTime(millis);
		String truncated = new SimpleDateFormat(getDateTimePattern()).format(date);
		return parseDateTime(truncated);
	}

	public static boolean isInRange(long startMillis, long endMillis) {
		long timeMillis = new Date().getTime();
		// Both ends are inclusive, checked against the current system time.
		return startMillis <= timeMillis && timeMillis <= endMillis;
	}

	private static final int dateTimeFormatResId = AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm_ss;

	public static String formatMillis(long timeMillis, String pattern) {
		Date date = new Date();
		date.setTime(timeMillis);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static String formatMillisInZone(long millis, String pattern, TimeZone zone) {
		Date date = new Date();
		date.setTime(millis);
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		// A null zone keeps the formatter's default time zone.
		if (null != zone) {
			formatter.setTimeZone(zone);
		}
		return formatter.format(date);
	}

    /**
     * Get the milliseconds after a given number of days starting today. Negative numbers is supported.
     */
    public static long daysFromNowMillis(int days) {
        Calendar cal = Calendar.getInstance();
        // Keeps the current time of day; -1 gives this moment yesterday.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTimeInMillis();
    }

    /**
     * Check if a given time is before an interval starting from now.
     */
    public static boolean isBeforeDaysFromNow(long time, int days) {
        // Strictly before: a time equal to the target returns false.
        return time < daysFromNowMillis(days);
    }

	private static String getStringRes(int resId) {
		// Reads through the resources of the context that AppContextProxy holds.
		return AppContextProxy.getInstance().getResources().getString(resId);
	}

	private static String getAltDatePattern() {
		return getStringRes(dateFormatYmdAltResId);
	}

	private static String getDateTimePattern() {
		return getStringRes(dateTimeFormatResId);
	}

	public static String getDatePattern() {
		return getStringRes(dateFormatResId);
	}

	private static final int dateFormatResId = AppResources.StringRes2.date_format_yyyy_mm_dd;
}
