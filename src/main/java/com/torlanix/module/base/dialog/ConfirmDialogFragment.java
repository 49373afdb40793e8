/*
 * Shows a confirm dialog as a support DialogFragment, so the FragmentManager owns its lifecycle.
 * Callers fill Builder2, whose show replaces any earlier dialog under the same tag and hands
 * everything to the private factory. The factory stores the texts and the cancelable flag in the
 * arguments Bundle and the two listeners in fields. onCreateDialog later reads both back to build
 * the AlertDialog.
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

public final class ConfirmDialogFragment extends DialogFragment {

    /**
     * Set only by newInstance and handed to the buttons in onCreateDialog; a null listener makes
     * its button only dismiss.
     */
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * getArguments is non-null here for instances made by newInstance. The fragment's own
     * setCancelable is used rather than the builder's, because DialogFragment applies its own flag
     * to the dialog it hosts.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("title"));
        builder.setMessage(arguments.getString("message"));
        setCancelable(arguments.getBoolean("cancelable"));
        // A null text, as when the matching Builder2 setter was never called, leaves this button
        // out, since AlertDialog hides buttons with empty labels.
        builder.setPositiveButton(arguments.getString("positiveButtonText"), positiveListener);
        builder.setNegativeButton(arguments.getString("negativeButtonText"), negativeListener);
        return builder.create();
    }

    /**
     * Collects the dialog settings. The resource-id setters resolve their strings through the
     * activity at call time. cancelable starts false, so the dialog ignores the back key unless
     * setCancelable(true) is called.
     */
    public static class Builder2
    {
        private FragmentActivity activity;
        private String message;
        private String title;
        private boolean cancelable;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder2(FragmentActivity act)
        {
            activity = act;
        }

        public Builder2 setMessage(int resId)
        {
            message = activity.getString(resId);
            return this;
        }

        public Builder2 setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public Builder2 setPositiveButton(int resId, DialogInterface.OnClickListener listener)
        {
            return setPositiveButton(activity.getString(resId), listener);
        }

        public Builder2 setPositiveButton(String text, DialogInterface.OnClickListener listener)
        {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder2 setNegativeButton(int resId, DialogInterface.OnClickListener listener)
        {
            return setNegativeButton(activity.getString(resId), listener);
        }

        public Builder2 setNegativeButton(String text, DialogInterface.OnClickListener listener)
        {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public void show()
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Every show call uses the same tag, and an earlier dialog with that tag is removed
            // so only one stays on screen.
            Fragment prev = fm.findFragmentByTag(
                "com.torlanix.dialogs.alertDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // DialogFragment.show(ft, tag) adds the fragment to this same transaction and commits
            // it, so the removal above and this add take effect together.
            ConfirmDialogFragment.newInstance(
                title, message, cancelable, positiveText, positiveListener, negativeText, negativeListener).show(ft,
                "com.torlanix.dialogs.alertDialog");
        }
    }

    /**
     * This is private, and Builder2.show is the only caller.
     */
    private static ConfirmDialogFragment newInstance(
        String title, String msg, boolean cancelable, String okText,
        DialogInterface.OnClickListener okListener,
        String cancelText,
        DialogInterface.OnClickListener cancelListener)
    {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putString("message", msg);
        b.putBoolean("cancelable", cancelable);
        b.putString("positiveButtonText", okText);
        b.putString("negativeButtonText", cancelText);
        f.setArguments(b);
        f.positiveListener = okListener;
        f.negativeListener = cancelListener;
        return f;
    }
}
