/*
 * Shows an error dialog as a support DialogFragment, built through Builder2, whose show swaps out
 * any earlier error dialog under its own tag before adding the new one. The title and message
 * travel in the arguments Bundle and the OK listener in a field. onCreateDialog combines them with
 * the alert icon and an ok label.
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

/**
 * An error dialog with the alert icon and a single OK button, shown through Builder2.show.
 */
public class ErrorDialogFragment extends DialogFragment {

    public static class Builder2
    {
        private FragmentActivity activity;
        private String title;
        private String message;
        private DialogInterface.OnClickListener listener;

        /**
         * The title starts as the dialog_error_title resource, so a caller that never calls
         * setTitle still gets a heading.
         */
        public Builder2(FragmentActivity act)
        {
            activity = act;
            title = activity.getString(AppResources.StringRes2.dialog_error_title);
        }

        public Builder2 setTitle(int resId)
        {
            title = activity.getString(resId);
            return this;
        }

        public Builder2 setTitle(String title)
        {
            this.title = title;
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

        /**
         * Optional: with no listener, the OK button only dismisses.
         */
        public Builder2 setPositiveListener(DialogInterface.OnClickListener listener)
        {
            this.listener = listener;
            return this;
        }

        public void show()
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(
                "com.torlanix.dialog.errorDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // This tag differs from the confirm and question dialog tags, so showing an error does
            // not remove either of those.
            ErrorDialogFragment.newInstance(
                title, message, listener).show(ft, "com.torlanix.dialog.errorDialog");
        }
    }

    private DialogInterface.OnClickListener listener;

    private static ErrorDialogFragment newInstance(String title, String message,
                                                   DialogInterface.OnClickListener positiveListener)
    {
        ErrorDialogFragment f = new ErrorDialogFragment();
        f.listener = positiveListener;

        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", message);
        f.setArguments(b);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle b = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(b.getString("title"));
        builder.setMessage(b.getString("message"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        // Always cancelable, so the back key closes the dialog without calling listener.
        setCancelable(true);
        builder.setPositiveButton(getString(AppResources.StringRes2.ok), listener);
        return builder.create();
    }

}
