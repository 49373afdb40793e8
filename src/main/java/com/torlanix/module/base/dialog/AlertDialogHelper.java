/*
 * Builds and shows android.app.AlertDialog instances from static helpers that keep no state
 * between calls. Each helper makes a fresh AlertDialog.Builder on the given context and calls show
 * itself, so the context must be able to host a window. showDialog is the general form: it adds
 * the title, message and buttons only when their inputs allow. showConfirmDialog feeds showDialog
 * fixed labels from AppResources, and the other helpers set fixed button sets and cancel behaviour
 * directly and return the shown dialog so callers can dismiss it.
 */
package com.torlanix.module.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.utils.StringUtils;

public class AlertDialogHelper {

  /**
   * Shows a two-button confirm dialog through showDialog, with both labels taken from string
   * resources and no cancel listener. The OK button appears only when okListener is non-null. The
   * cancel button is added whenever its resource label is non-null, and with a null cancelListener
   * a tap on it only dismisses.
   */
  public static void showConfirmDialog(Context context,
                                       String title,
                                       String msg,
                                       DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener) {
    showDialog(
            context,
            title,
            msg,
            context.getString(AppResources.StringRes2.login_process_confirm),
            okListener,
            context.getString(AppResources.StringRes2.login_process_cancel),
            cancelListener,
            null);
  }

  /**
   * Returns nothing, so the caller has no handle to dismiss the dialog. A title or message that
   * StringUtils.isBlank reports as blank is left out of the dialog.
   */
  public static void showDialog(Context context,
                                String title,
                                String message,
                                String positiveButtonTitle,
                                DialogInterface.OnClickListener positiveButtonListener,
                                String negativeButtonTitle,
                                DialogInterface.OnClickListener negativeButtonListener,
                                DialogInterface.OnCancelListener cancelListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!StringUtils.isBlank(title)) {
      builder.setTitle(title);
    }
    if (!StringUtils.isBlank(message)) {
      builder.setMessage(message);
    }

    // The positive button depends on its listener, not its title: a title with a null listener
    // shows no positive button, while a listener with a blank title gets the ok label, so ("", l)
    // becomes (ok, l).
    if (positiveButtonListener != null) {
      if (StringUtils.isBlank(positiveButtonTitle)) {
        positiveButtonTitle = context.getString(AppResources.StringRes2.ok);
      }
      builder.setPositiveButton(positiveButtonTitle, positiveButtonListener);
    }

    // A null negative title hides the button; a blank one falls back to "cancel"
    if (negativeButtonTitle != null) {
      if (StringUtils.isBlank(negativeButtonTitle))
        negativeButtonTitle = context.getString(AppResources.StringRes2.cancel);
      // negativeButtonListener may be null here, and the button then closes the dialog with no
      // callback.
      builder.setNegativeButton(negativeButtonTitle, negativeButtonListener);
    }
    // Because the dialog is made non-cancelable just below, the back key and outside touches do
    // not cancel it, so this listener runs only when code calls cancel on the dialog.
    if (cancelListener != null)
      builder.setOnCancelListener(cancelListener);
    builder.setCancelable(false);
    builder.show();
  }

  /**
   * Maps the three titles to the positive, negative and neutral slots; a null title leaves its
   * slot empty, since AlertDialog hides a button that has no text.
   */
  public static AlertDialog showTripleButtonDialog(Context context, String message,
                                                   String firstButtonTitle,
                                                   DialogInterface.OnClickListener firstListener,
                                                   String secondButtonTitle,
                                                   DialogInterface.OnClickListener secondListener,
                                                   String thirdButtonTitle,
                                                   DialogInterface.OnClickListener thirdListener,
                                                   DialogInterface.OnCancelListener cancelListener) {
    AlertDialog dialog = new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(firstButtonTitle, firstListener)
            .setNegativeButton(secondButtonTitle, secondListener)
            .setNeutralButton(thirdButtonTitle, thirdListener)
            .setOnCancelListener(cancelListener)
            .show();
    // Set after show, on the built dialog. Cancelable stays at the builder default, so both the
    // back key and an outside touch cancel the dialog and call cancelListener.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  /**
   * Not cancelable, so the single OK button is the only way out.
   */
  public static AlertDialog showMessageDialog(Context context,
                                              String message,
                                              DialogInterface.OnClickListener positiveListener) {
    return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(AppResources.StringRes2.ok), positiveListener)
            .setCancelable(false)
            .show();
  }


  /**
   * Same as showMessageDialog, plus a neutral button labelled from the shopping_cart_navi_to_home
   * resource.
   */
  public static AlertDialog showMessageWithHomeDialog(Context context,
                                                      String message,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      DialogInterface.OnClickListener neutralListener) {
    return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(AppResources.StringRes2.ok), positiveListener)
            .setNeutralButton(context.getString(AppResources.StringRes2.shopping_cart_navi_to_home), neutralListener)
            .setCancelable(false)
            .show();
  }

  /**
   * Leaves cancelable at the builder default, so the back key closes this dialog without calling
   * either button listener.
   */
  public static AlertDialog showPositiveNeutralDialog(Context context, String message, String positiveButtonTitle,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      String neutralButtonTitle,
                                                      DialogInterface.OnClickListener neutralListener) {
    return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveButtonTitle, positiveListener)
            .setNeutralButton(neutralButtonTitle, neutralListener)
            .show();
  }

  /**
   * A null listener still shows the OK button, and AlertDialog dismisses the dialog when it is
   * tapped.
   */
  public static AlertDialog showAlertMessage(Context context, String message) {
    return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(AppResources.StringRes2.ok), null)
            .setCancelable(false)
            .show();
  }

  /**
   * Cancelable by the back key and by an outside touch, and neither path calls the button
   * listeners.
   */
  public static AlertDialog showViewDialog(Context context,
                                           View view,
                                           String positiveButtonTitle,
                                           DialogInterface.OnClickListener positiveListener,
                                           String negativeButtonTitle,
                                           DialogInterface.OnClickListener negativeListener) {
    AlertDialog dialog = new AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(true)
            .setPositiveButton(positiveButtonTitle, positiveListener)
            .setNegativeButton(negativeButtonTitle, negativeListener)
            .show();
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  /**
   * Ok and the update button fill the positive and neutral slots, and with cancel disabled one of
   * them must be pressed to close the dialog.
   */
  public static AlertDialog showUpdateDialog(Context context,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener neutralListener) {
    return new AlertDialog.Builder(context)
            .setTitle(context.getString(AppResources.StringRes2.suggest_update_dialog_title))
            .setMessage(context.getString(AppResources.StringRes2.suggest_update_dialog_message))
            .setPositiveButton(context.getString(AppResources.StringRes2.ok), positiveListener)
            .setNeutralButton(context.getString(AppResources.StringRes2.suggest_update_dialog_update_button), neutralListener)
            .setCancelable(false)
            .show();
  }

  /**
   * The title resource goes through Html.fromHtml, so markup in it renders as styled text; with
   * cancel disabled, only the two buttons close the dialog.
   */
  public static AlertDialog showMemberAlertDialog(Context context,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener) {
    return new AlertDialog.Builder(context)
            .setTitle(Html.fromHtml(context.getString(AppResources.StringRes2.product_member_alert_title)))
            .setMessage(context.getString(AppResources.StringRes2.product_member_alert_message))
            .setPositiveButton(context.getString(AppResources.StringRes2.product_member_alert_positive_text), positiveListener)
            .setNegativeButton(context.getString(AppResources.StringRes2.product_member_alert_negative_text), negativeListener)
            .setCancelable(false)
            .show();
  }
}
