/*
 * Builds and shows alert dialogs that cannot be cancelled. The named shortcuts only pick localized
 * button labels and pass null for the cancel listener, then hand everything to showAlertDialog.
 * That method adds the title, the message and each button only when it has content: a button needs
 * a non-null listener, and a blank label falls back to the shared ok or cancel string.
 */
package com.torlanix.module.login.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.torlanix.module.login.LoginResources;

public class AlertDialogHelper {

    public static void showChecksumVerifyDialog(Context context, String title,
                                                String msg, OnClickListener onClickCompleLsn, OnClickListener onClickCancelListener) {
        showAlertDialog(context, title, msg,
                context.getString(LoginResources.string.login_checksum_verify_completed), onClickCompleLsn,
                context.getString(LoginResources.string.login_checksum_verify_cancel), onClickCancelListener,
                null);
    }

    public static void showForgetPasswordDialog(Context context, String title,
                                                String msg, OnClickListener onClickCompleLsn, OnClickListener onClickCancelListener) {
        showAlertDialog(context, title, msg,
                context.getString(LoginResources.string.login_password_forget_passwd_yes), onClickCompleLsn,
                context.getString(LoginResources.string.login_password_forget_passwd_no), onClickCancelListener,
                null);
    }

    public static void showProcessConfirmDialog(Context context, String title,
                                                String msg, OnClickListener onClickCompleLsn, OnClickListener onClickCancelListener) {
        showAlertDialog(context, title, msg,
                context.getString(LoginResources.string.login_process_confirm), onClickCompleLsn,
                context.getString(LoginResources.string.login_process_cancel), onClickCancelListener,
                null);
    }

    public static void showYesNoDialog(Context context, String msg, OnClickListener onClickCompleLsn,
                                       OnClickListener onClickCancelListener) {
        // The empty title counts as blank, so showAlertDialog adds no title.
        showAlertDialog(context, "", msg,
                context.getString(LoginResources.string.login_password_forget_passwd_yes), onClickCompleLsn,
                context.getString(LoginResources.string.login_password_forget_passwd_no), onClickCancelListener,
                null);
    }

    public static void showOkDialog(Context context, String msg, OnClickListener onClickCompleLsn) {
        // The cancel label is supplied but the negative listener is null, so only the OK button is
        // shown, just as in showOkOnlyDialog.
        showAlertDialog(context, "", msg,
                context.getString(LoginResources.string.ok), onClickCompleLsn,
                context.getString(LoginResources.string.cancel), null,
                null);
    }

    public static void showOkOnlyDialog(Context context, String msg, OnClickListener onClickCompleLsn) {
        // The empty negative label and the null listener mean no negative button is added.
        showAlertDialog(context, "", msg,
                context.getString(LoginResources.string.ok), onClickCompleLsn,
                "", null,
                null);
    }

    /**
     * this dialog is not cancelable
     */
    public static void showAlertDialog(Context context, String title, String errMessage,
                                       String posButtonText, final OnClickListener positiveListener,
                                       String negButtonText, final OnClickListener negativeListener,
                                       final OnCancelListener cancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A null, empty or whitespace-only title is skipped rather than shown as an empty header.
        if (!StringUtils.isBlank(title)) {
            builder.setTitle(title);
        }

        if (!StringUtils.isBlank(errMessage)) {
            builder.setMessage(errMessage);
        }

        // A null listener means no positive button, even when a label was passed; a listener with
        // a blank label shows the generic ok text.
        if (null != positiveListener) {
            builder.setPositiveButton(StringUtils.isBlank(posButtonText) ?
                    context.getString(LoginResources.string.ok) : posButtonText,
                    positiveListener);
        }

        // The negative button follows the same rule: a null listener with label text adds nothing,
        // while a listener with a blank label gets the generic cancel text.
        if (null != negativeListener) {
            builder.setNegativeButton(StringUtils.isBlank(negButtonText) ?
                    context.getString(LoginResources.string.cancel) : negButtonText,
                    negativeListener);
        }

        if (null != cancelListener) {
            builder.setOnCancelListener(cancelListener);
        }
        // Back presses and touches outside the dialog do not dismiss it, so it closes through its
        // buttons.
        builder.setCancelable(false);
        // show() both creates and displays the dialog, so the context must be able to host a
        // window, such as an Activity.
        builder.show();
    }
}
