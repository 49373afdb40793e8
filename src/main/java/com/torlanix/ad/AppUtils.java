/*
 * Static helpers used across the app for Play services availability, timestamp formatting in a
 * given GMT offset, screen and status bar metrics, toasts, alert and share dialogs, fragment
 * transactions, geofence building, app version lookup and debug caller logging. The class keeps no
 * mutable state. The three date pattern fields hold string resource IDs, and the private getters
 * resolve them through the app resources on every call, so formatDate, formatShortDateTime and
 * formatFullDateTime always use the current pattern text. Several helpers take no Context and
 * reach the app through TorlaNixApp's static accessors, so they only work once the application
 * context is available.
 */
package com.torlanix.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.fragment.FragmentNavigator;
import com.torlanix.module.base.utils.PlayServicesUtils;
import com.torlanix.module.base.utils.ThumbnailUrlRewriter;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.intent.IntentLauncher;
import com.torlanix.module.base.utils.intent.ShareTextIntent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppUtils {

    /**
     * String resource ID of the year-month-day pattern used by formatDate; the pattern text lives
     * in resources and is read on each call.
     */
    private static final int dateFormatYmd = R.string.date_format_yyyy_mm_dd;

    /**
     * Resource ID of the month-day, am/pm hour-minute pattern used by formatShortDateTime.
     */
    private static final int dateFormatMdAhm = R.string.date_format_mm_dd_a_hh_mm;

    /**
     * Resource ID of the full date and am/pm time pattern used by formatFullDateTime.
     */
    private static final int dateFormatYmdAhm = R.string.date_format_yyyy_mm_dd_a_hh_mm;

    /**
     * check google play service
     */
    public static boolean checkPlayServices(Context context) {

        // Starts as true, so both SUCCESS and the update-required case report Play services as
        // usable; only the default branch turns it false.
        boolean isAppEnableForGooglePlay = true;

        int googleStatusCode = PlayServicesUtils.getAvailabilityCode(context);

        switch (googleStatusCode) {
            case ConnectionResult.SUCCESS:
                break;

            // An outdated Play services install still returns true; the user only gets a long
            // toast asking them to update.
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Toast.makeText(context, context.getString(R.string.please_update_google_play_service), Toast.LENGTH_LONG).show();
                break;

            // Any other status code returns false and shows nothing to the user.
            default:
                isAppEnableForGooglePlay = false;
                break;
        }

        return isAppEnableForGooglePlay;
    }

    /**
     * Format a timestamp range using shared date formatter.
     * @param startUtcTimestamp Start time in UTC.
     * @param endUtcTimestamp End time in UTC.
     * @param flags As per android.text.format.DateUtils#formatDateRange
     * @return String of formatted date range or null if time was invalid.
     */
    public static String formatDateRange(String startUtcTimestamp, String endUtcTimestamp, int flags) {
        // Both times start at 0, so a parse failure on either string leaves at least one of them
        // at 0 and the range check yields null. For example, start "1500000000000" with end "abc"
        // parses the start but keeps the end at 0.
        long startUtcTime = 0, endUtcTime = 0;
        String formattedDateRange = null;

        try {
            startUtcTime = Long.parseLong(startUtcTimestamp);
            endUtcTime = Long.parseLong(endUtcTimestamp);
        } catch (NumberFormatException e) {
            // invalid time
        }

        // Zero and negative millisecond values count as invalid as well, so only two positive
        // times reach DateUtils.
        if (startUtcTime > 0 && endUtcTime > 0) {
            formattedDateRange = DateUtils.formatDateRange(TorlaNixApp.getAppContext(),
                                                           startUtcTime,
                                                           endUtcTime,
                                                           flags);
        }

        return formattedDateRange;
    }

    /**
     * Format a timestamp using shared date formatter.
     * @param utcTimestamp UTC time.
     * @param offSet e.g., "+0800" or "-0200".
     * @return String of formatted date.
     */
    public static String formatDate(String utcTimestamp, String offSet) {
        // A non-numeric timestamp throws NumberFormatException here; unlike formatDateRange, there
        // is no null fallback.
        long time = Long.parseLong(utcTimestamp);
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat(getDateFormatYmd());
        // The offset is appended to "GMT" to form a custom zone ID, e.g. "+0800" gives "GMT+0800".
        // TimeZone.getTimeZone returns GMT for an ID it cannot parse, so a malformed offset
        // formats in UTC rather than failing.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT" + offSet));
        return formatter.format(new Date(time));
    }

    /**
     * Format a timestamp using shared date formatter.
     * @param utcTimestamp UTC time.
     * @param offSet e.g., "+0800" or "-0200".
     * @return String of formatted date time from dateFormatMdAhm.
     */
    public static String formatShortDateTime(String utcTimestamp, String offSet) {

        // Same parse, zone and format steps as formatDate, only with the short month-day and time
        // pattern.
        long time = Long.parseLong(utcTimestamp);
        SimpleDateFormat formatter = new SimpleDateFormat(getDateFormatMdAhm());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT" + offSet));
        return formatter.format(new Date(time));
    }

    /**
     * Format a timestamp using shared date formatter.
     * @param utcTimestamp UTC time.
     * @param offSet e.g., "+0800" or "-0200".
     * @return String of formatted date time from dateFormatYmdAhm.
     */
    public static String formatFullDateTime(String utcTimestamp, String offSet) {
        // Same steps as formatDate, with the full date and time pattern.
        long time = Long.parseLong(utcTimestamp);
        SimpleDateFormat formatter = new SimpleDateFormat(getDateFormatYmdAhm());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT" + offSet));
        return formatter.format(new Date(time));
    }

    /**
     * Get device width independent with suggested API level.
     *
     * @return device width
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth() {
        // Uses the application context's window manager, so no Activity is needed to read the
        // default display.
        final WindowManager windowManager = (WindowManager) TorlaNixApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display  = windowManager.getDefaultDisplay();

        int width;
        // Newer devices fill a Point through getSize; older ones fall back to the deprecated
        // getWidth.
        if (DeviceUtils2.isHoneycombOrAbove()) {
            final Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Network error.
     */
    public static void showNetworkError(Context context) {
        // Goes through showLongToast, so the message is shown with the application context.
        AppUtils.showLongToast(context, context.getText(R.string.network_error));
    }

    /**
     * Show long toast.
     */
    public static void showLongToast(Context context, CharSequence text) {
        // The application context keeps the toast from holding on to the caller, such as an
        // Activity that may finish while the toast is still queued.
        Toast t = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        t.show();
    }

    /**
     * Show short toast.
     */
    public static void showShortToast(Context context, CharSequence text) {
        Toast t = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * Run FragmentTransaction and ensure it is executed to avoid any glitch.
     */
    public static void runFragmentTransaction(FragmentActivity activity, FragmentNavigator fragmentTransaction) {
        // commit only schedules the transaction; executePendingTransactions then runs it at once,
        // so the fragment changes are applied when this method returns.
        fragmentTransaction.commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public static void strikeThrough(TextView view) {
        // setFlags replaces every paint flag with the strike-through bit alone, which also clears
        // anti-aliasing.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This must come after setFlags: anti-aliasing set earlier would be wiped out by it.
        view.getPaint().setAntiAlias(true); // antiAlias will not remove
                                            // strikeThrough line
    }


    @SuppressLint("NewApi")
    public static void showAlertDialog(Context context, String title, String content,
                                       boolean enableCancel,
                                       final DialogInterface.OnClickListener onCickListener) {

        // get dialog view
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent because the builder's setView attaches it to the dialog
        // afterwards.
        View dialogView = mInflater.inflate(R.layout.alert_dialog, null);

        TextView textView = (TextView) dialogView.findViewById(R.id.text_view);

        // Selectable text is only turned on behind the version check, letting the user copy the
        // dialog content.
        if (DeviceUtils2.isHoneycombOrAbove()) {
            textView.setTextIsSelectable(true);
        }
        textView.setText(content);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
            .setCancelable(enableCancel)
            .setTitle(title)
            .setView(dialogView);

        // The OK button hands the click to the caller's listener when one is given; with null, it
        // only dismisses the dialog.
        builder.setPositiveButton(context.getText(R.string.ok),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCickListener != null) {
                    onCickListener.onClick(dialog, which);

                } else {
                    dialog.dismiss();
                }
            }
        });

        // show both creates and displays the dialog, so the context must be able to host a window,
        // such as an Activity.
        builder.show();
    }

    @SuppressLint("NewApi")
    public static void showShareDialog(final Activity activity, String title, String content,
                                       boolean enableCancel) {

        // get dialog view
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View dialogView = mInflater.inflate(R.layout.alert_dialog, null);

        TextView textView = (TextView) dialogView.findViewById(R.id.text_view);

        if (DeviceUtils2.isHoneycombOrAbove()) {
            textView.setTextIsSelectable(true);
        }
        textView.setText(content);

        // The share intent carries the same content text that the dialog displays.
        final IntentLauncher shareLauncher = new IntentLauncher(
                new ShareTextIntent(content), activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setCancelable(enableCancel)
            .setTitle(title)
            .setView(dialogView);

        builder.setPositiveButton(activity.getText(R.string.share),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the share flow for the content through the launcher built above.
                shareLauncher.launch();
            }
        });

        // The empty listener gives OK no action beyond the dialog's own button handling.
        builder.setNegativeButton(activity.getText(R.string.ok),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Get String resource via ID.
     */
    private static String getStringById(int rid) {
        Resources resources = TorlaNixApp.getAppResources();
        return resources.getString(rid);
    }

    /**
     * Format the date with the given pattern.
     */
    public static String formatDateWithPattern(java.util.Date date, String pattern) {
        // Unlike the offset-based formatters, this uses the device's default time zone and the
        // pattern exactly as passed in.
        SimpleDateFormat sdFormat = new SimpleDateFormat(pattern);
        return sdFormat.format(date);
    }


    /**
     * Return yyyy-MM-dd format.
     */
    private static String getDateFormatYmd() {
        // Pattern text is read from resources on every call, so it follows the active resource
        // configuration.
        return getStringById(dateFormatYmd);
    }

    /**
     * Return MM/dd a hh:mm format.
     */
    private static String getDateFormatMdAhm() {
        return getStringById(dateFormatMdAhm);
    }

    /**
     * Return yyyy-MM-dd a hh:mm format.
     */
    private static String getDateFormatYmdAhm() {
        return getStringById(dateFormatYmdAhm);
    }


    /**
     * Whether the specified integer represents a zero.
     */
    @Deprecated
    public static boolean isZero(int entity) {
        return entity == 0;
    }


    /**
     * Transform the text with ThumbnailUrlRewriter.
     */
    public static String formatText(String text) {
        ThumbnailUrlRewriter imageUrlTrans = new ThumbnailUrlRewriter();
        return imageUrlTrans.transform(text);
    }

    /**
     * Get device height.
     */
    public static int getScreenHeight() {
        final WindowManager windowManager = (WindowManager) TorlaNixApp.getAppContext().getSystemService(
                Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        // Unlike getScreenWidth, there is no older-API branch; getSize is called on every device.
        display.getSize(size);
        int height = size.y;
        return height;
    }

    /**
     * Helper for showing the input method.
     *
     * @param context requesting context
     * @param view which view is getting focus.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request; the view should
        // be able to take focus for the request to apply.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Get status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when it is absent, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Print function's caller.
     */
    public static void logCaller(String message) {
        // Outside debug mode, the Throwable and the stack walk are skipped entirely.
        if (AppContextProxy.getInstance().getConfig().debugMode) {
            // In this trace, element 0 is logCaller itself and element 1 is the method that called
            // it, which is what gets logged.
            StackTraceElement [] caller = (new Throwable()).getStackTrace();
            // Returns early unless at least three frames exist, even though only index 1 is read
            // below.
            if (caller == null || caller.length <= 2) return;

            // message must not be null because isEmpty is called on it. An empty message logs only
            // the class and method; otherwise the message follows on a new line.
            if (message.isEmpty()) {
                Log.d("TorlanixDebug", caller[1].getClassName() + " / " + caller[1].getMethodName());
            } else {
                Log.d("TorlanixDebug", caller[1].getClassName() + " / " + caller[1].getMethodName()
                        + "\r\n" + message);
            }
        }

    }

    public static Geofence toGeofence(O2OLBSGeoModel lbs) {
        // The location ID becomes the geofence request ID as text, e.g. 17 gives "17". Latitude
        // and longitude are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException.
        return new Geofence.Builder()
                .setRequestId(String.valueOf(lbs.getLocationId()))
                .setTransitionTypes(lbs.getTransitionType())
                .setExpirationDuration(lbs.getExpirationDuration())
                .setCircularRegion(
                        Double.parseDouble(lbs.getLatitude()),
                        Double.parseDouble(lbs.getLongitude()),
                        lbs.getRadius())
                .build();
    }

    /**
     * Return versionName of this application.
     */
    public static String getVersionName() {
        // Stays an empty string if the package lookup fails.
        String versionName = "";
        try {
            // Queries the app's own package with no extra flags; a lookup failure is only printed.
            versionName = TorlaNixApp.getAppContext().getPackageManager().getPackageInfo(TorlaNixApp.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Return versionCode of this application.
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = TorlaNixApp.getAppContext().getPackageManager().getPackageInfo(TorlaNixApp.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Parse an int after trimming the string.
     */
    public static int parseIntTrimmed(String numString) {
        // Surrounding whitespace is trimmed first, e.g. " 42 " gives 42. Null throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        return Integer.parseInt(numString.trim());
    }
}
