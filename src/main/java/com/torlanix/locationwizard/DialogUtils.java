/*
 * Static helpers that build an AlertDialog from the given context, title, message and button
 * labels, show it at once and return the shown dialog so the caller can adjust it further, as the
 * pair screen does with setCanceledOnTouchOutside. Each helper puts its buttons in the platform's
 * positive or negative slot, and the two single-button helpers build identical dialogs.
 */
package com.torlanix.locationwizard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * The one label and listener go in the positive slot; a null listener, as the pair screen
     * passes, still lets the button close the dialog.
     */
    public static AlertDialog showSingleButtonDialog(Context context,
                                                     String title,
                                                     String message,
                                                     String button,
                                                     DialogInterface.OnClickListener buttonAction) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, buttonAction)
                .show();
    }

    /**
     * The first label goes in the negative slot and the second in the positive slot, so the
     * platform theme, not the argument order, decides which side each button appears on.
     */
    public static AlertDialog showTwoButtonDialog(Context context,
                                                  String title,
                                                  String message,
                                                  String firstButton,
                                                  DialogInterface.OnClickListener firstButtonAction,
                                                  String secondButton,
                                                  DialogInterface.OnClickListener secondButtonAction) {

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(firstButton, firstButtonAction)
                .setPositiveButton(secondButton, secondButtonAction)
                .show();
    }

    /**
     * Builds the same dialog as showSingleButtonDialog, with the label and listener in the
     * positive slot.
     */
    public static AlertDialog showOkDialog(Context context,
                                           String title,
                                           String message,
                                           String button,
                                           DialogInterface.OnClickListener buttonAction) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, buttonAction)
                .show();
    }

    /**
     * Same button placement as showTwoButtonDialog, but no title is set, so only the message and
     * the two buttons are shown.
     */
    public static AlertDialog showTwoButtonDialogNoTitle(Context context,
                                                  String message,
                                                  String firstButton,
                                                  DialogInterface.OnClickListener firstButtonAction,
                                                  String secondButton,
                                                  DialogInterface.OnClickListener secondButtonAction) {

        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(firstButton, firstButtonAction)
                .setPositiveButton(secondButton, secondButtonAction)
                .show();
    }

}
