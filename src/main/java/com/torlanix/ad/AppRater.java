/*
 * Counts calls in its own preferences file and, once the count reaches twenty, asks the user to
 * rate the app until they tap rate or no thanks. checkAndPromptRating updates the count and the
 * first-launch time and commits them. The dialog's button listener keeps the same editor and
 * commits its own change when tapped. openPlayStore opens this app's market page and is also used
 * by the rate button.
 */
package com.torlanix.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.torlanix.R;

public class AppRater {

    public static void checkAndPromptRating(final FragmentActivity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("com.torlanix.utils.appRater", 0);

        // Rate or no thanks sets this flag, after which calls return before counting.
        final boolean neverAskAgain = prefs.getBoolean("dontShowAgain", false);
        if (neverAskAgain) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();
        // Every call adds one; for example, a stored 19 becomes 20, which meets the threshold
        // below and shows the dialog.
        long launchCount = prefs.getLong("launchCount", 0L) + 1L;
        editor.putLong("launchCount", launchCount);

        Long dateFirstLaunch = prefs.getLong("dateFirstLaunch", 0L);
        // 0 means not yet recorded, so the first call stores the current time and later calls keep
        // it.
        if (dateFirstLaunch == 0L) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("dateFirstLaunch", dateFirstLaunch);
        }

        final long DAYS_UNTIL_PROMPT_MILLIS = 0L; /* date limit condition no longer used */
        final int LAUNCHES_UNTIL_PROMPT = 20;
        // Once the count reaches 20 the dialog appears on every call, until a button resets the
        // count or sets the flag; closing it without a button changes nothing.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() > (dateFirstLaunch + DAYS_UNTIL_PROMPT_MILLIS)) {
                showRatingDialog(activity, editor);
            }
        }

        // Commits the new count now; the dialog does not block, so a button choice is committed
        // later by its listener.
        editor.commit();
    }

    public static void openPlayStore(final Activity activity) {
        Intent intentOpenPlayStore = buildMarketIntent(activity);
        try {
            activity.startActivity(intentOpenPlayStore);
        } catch (ActivityNotFoundException e) {
            // No app can open the market link; nothing to show.
        }
    }

    private static void showRatingDialog(final FragmentActivity activity, final SharedPreferences.Editor editor) {
        final DialogInterface.OnClickListener btnClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openPlayStore(activity);
                        // Intentional fallthrough.

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (editor != null) {
                            editor.putBoolean("dontShowAgain", true);
                        }
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        if (editor != null) {
                            // Setting the count back to 0 brings the prompt back after another 20
                            // calls.
                            editor.putLong("launchCount", 0);
                        }
                        break;
                }

                if (editor != null) {
                    editor.commit();
                }
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_rate_dialog_title);
        builder.setMessage(activity.getString(
                R.string.app_rate_dialog_description,
                activity.getString(R.string.app_name)));
        builder.setPositiveButton(R.string.app_rate_dialog_rate, btnClickListener);
        builder.setNeutralButton(R.string.app_rate_dialog_later, btnClickListener);
        builder.setNegativeButton(R.string.app_rate_dialog_no_thanks, btnClickListener);
        builder.show();
    }

    private static Intent buildMarketIntent(Activity activity){
        String appPackageName = activity.getPackageName();
        String url = "market://details?id=" + appPackageName;

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
