/*
 * Shows a blocking dialog saying the shop is closed. Its only button finishes the activity the
 * dialog was built with, so confirming it leaves the app.
 */
package com.torlanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The main screen's dialogs about the shop's state.
 */
public class ActivityDialogs {

    private final Activity activity;
    private AlertDialog shopClosedDialog;

    public ActivityDialogs(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tells that the shop is closed; OK leaves the app. Shown once while it is up.
     */
    public void showShopClosedDialog() {
        // Skips an activity that is already finishing, and a dialog that is still on screen, so
        // repeated calls never stack copies.
        if (activity.isFinishing() || (shopClosedDialog != null && shopClosedDialog.isShowing())) {
            return;
        }
        // The dialog is not cancelable, so neither back nor a touch outside dismisses it; only OK
        // closes it, and that ends the activity.
        shopClosedDialog = new AlertDialog.Builder(activity)
                .setTitle(AppResources.StringRes2.shop_closed_title)
                .setMessage(AppResources.StringRes2.shop_closed_message)
                .setCancelable(false)
                .setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
