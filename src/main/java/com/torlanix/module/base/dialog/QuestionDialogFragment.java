/*
 * Shows a two-button question as a support DialogFragment. Builder2 starts with ok and cancel
 * labels from resources and lets callers replace each button's text and listener together. Its
 * show removes any fragment already under this class's tag and adds the new one in the same
 * transaction. newInstance stores the texts in the arguments and the listeners in fields, and
 * onCreateDialog reads both to build the AlertDialog.
 */
package com.torlanix.module.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torlanix.module.base.AppResources;

public final class QuestionDialogFragment extends DialogFragment {


    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public static class Builder2
    {
        private FragmentActivity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Both buttons have labels from the start, so a dialog built without the button setters
         * still shows OK and cancel, each of which only dismisses.
         */
        public Builder2(FragmentActivity act)
        {
            activity = act;
            positiveText = activity.getString(AppResources.StringRes2.ok);
            negativeText = activity.getString(AppResources.StringRes2.cancel);
        }

        /**
         * There is no String overload for the title; without this call the title stays null and
         * the dialog shows none.
         */
        public Builder2 setTitle(int resId)
        {
            title = activity.getString(resId);
            return this;
        }

        public Builder2 setMessage(int resId)
        {
            message = activity.getString(resId);
            return this;
        }

        public Builder2 setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder2 setPositiveButton(int resId,
                                          DialogInterface.OnClickListener listener)
        {
            return setPositiveButton(activity.getString(resId), listener);
        }

        /**
         * Replaces the text and the listener together, so passing a null listener clears an
         * earlier one: setPositiveButton("Yes", null) yields a Yes button that only dismisses.
         */
        public Builder2 setPositiveButton(String text,
                                          DialogInterface.OnClickListener listener)
        {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder2 setNegativeButton(int resId,
                                          DialogInterface.OnClickListener listener)
        {
            return setNegativeButton(activity.getString(resId), listener);
        }

        public Builder2 setNegativeButton(String text,
                                          DialogInterface.OnClickListener listener)
        {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public void show()
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(
                "com.torlanix.dialog.questionDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // DialogFragment.show commits the transaction, which also carries the removal queued
            // above.
            QuestionDialogFragment.newInstance(
                title, message,
                positiveText, positiveListener,
                negativeText, negativeListener).show(ft,
                                                     "com.torlanix.dialog.questionDialog");
        }
    }

    /**
     * This is private, and Builder2.show is the only caller. The listeners go into fields because
     * a Bundle cannot hold them.
     */
    private static QuestionDialogFragment newInstance(
        String title, String msg,
        String okText, DialogInterface.OnClickListener okListener,
        String cancelText, DialogInterface.OnClickListener cancelListener)
    {
        QuestionDialogFragment f = new QuestionDialogFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putString("message", msg);
        b.putString("positiveButtonText", okText);
        b.putString("negativeButtonText", cancelText);
        f.setArguments(b);
        f.positiveListener = okListener;
        f.negativeListener = cancelListener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("title"));
        builder.setMessage(arguments.getString("message"));

        // Always cancelable, unlike ConfirmDialogFragment's caller-chosen flag; cancelling calls
        // neither listener.
        setCancelable(true);
        builder.setPositiveButton(arguments.getString("positiveButtonText"),
                                  positiveListener);
        builder.setNegativeButton(arguments.getString("negativeButtonText"),
                                  negativeListener);
        return builder.create();
    }
}
